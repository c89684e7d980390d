/*
 * Sample record with its occurrences and pending comments, filled by callers or by OccurrenceModel
 * and saved by SampleModel. Both lists start empty and are returned by reference, so callers and
 * the models change them in place.
 */
package de.ixrolix.botanik.floradb.types;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torvovan.vaguedate.VagueDate;

/**
 * A sample with its occurrences. Its comments are the ones not saved yet.
 */
public class Sample {

	/**
	 * Stays 0 until stored. SampleModel inserts when it is 0 and updates otherwise, then writes a
	 * generated id back here.
	 */
	private int id;
	private UUID uuid;
	private int websiteId;
	private Survey survey;
	/**
	 * Required for saving, because SampleModel reads its coordinates without a null check.
	 */
	private Position position;
	/**
	 * Boxed, so a missing precision stays null when read from and written to the database.
	 */
	private Integer precision;
	/**
	 * May be null, and the date columns are then written as NULL.
	 */
	private VagueDate date;
	private Person recorder;
	/**
	 * New occurrences with id 0 that are added here are inserted on the next save. Stored ones
	 * only get their comments written.
	 */
	private List<Occurrence> occurrences = new ArrayList<>();
	private List<Comment> comments = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public int getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(int websiteId) {
		this.websiteId = websiteId;
	}

	public Survey getSurvey() {
		return survey;
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public VagueDate getDate() {
		return date;
	}

	public void setDate(VagueDate date) {
		this.date = date;
	}

	public Person getRecorder() {
		return recorder;
	}

	public void setRecorder(Person recorder) {
		this.recorder = recorder;
	}

	public List<Occurrence> getOccurrences() {
		return occurrences;
	}

	public List<Comment> getComments() {
		return comments;
	}
}
