/*
 * Survey that adds nothing to its header's id, title and availability.
 */
package de.ixrolix.botanik.floradb.types;

public class Survey extends SurveyHeader {

	public Survey(int id, String title, Availability availability) {
		super(id, title, availability);
	}
}
