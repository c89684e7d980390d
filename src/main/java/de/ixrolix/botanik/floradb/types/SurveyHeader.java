/*
 * Holds a survey's id, title and availability. Only the id is read back, and SampleModel writes it
 * as survey_id.
 */
package de.ixrolix.botanik.floradb.types;

public class SurveyHeader {

	/**
	 * FREE is the only constant.
	 */
	public enum Availability {
		FREE
	}

	private int id;
	private String title;
	private Availability availability;

	public SurveyHeader(int id, String title, Availability availability) {
		this.id = id;
		this.title = title;
		this.availability = availability;
	}

	public int getId() {
		return id;
	}
}
