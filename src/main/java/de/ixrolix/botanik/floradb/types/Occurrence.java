/*
 * Occurrence record built by callers or by OccurrenceModel and written by SampleModel. An id of 0
 * marks one not yet stored; SampleModel then inserts it and sets the generated id.
 */
package de.ixrolix.botanik.floradb.types;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An occurrence of a taxon in a sample. Its comments are the ones not saved yet.
 */
public class Occurrence {

	/**
	 * Stays 0 until the row is inserted, and SampleModel inserts only occurrences whose id is
	 * still 0.
	 */
	private int id;
	private UUID uuid;
	private int websiteId;
	/**
	 * Back-link that OccurrenceModel sets when loading.
	 */
	private Sample sample;
	/**
	 * Must be set before saving, because SampleModel reads its id without a null check.
	 */
	private Taxon taxon;
	private Person determiner;
	/**
	 * Returned by reference, so callers add comments directly. SampleModel clears the list after
	 * inserting them.
	 */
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

	public void setSample(Sample sample) {
		this.sample = sample;
	}

	public Taxon getTaxon() {
		return taxon;
	}

	public void setTaxon(Taxon taxon) {
		this.taxon = taxon;
	}

	public Person getDeterminer() {
		return determiner;
	}

	public void setDeterminer(Person determiner) {
		this.determiner = determiner;
	}

	public List<Comment> getComments() {
		return comments;
	}
}
