/*
 * Holds only the website id of a survey, as read by SurveyModel.
 */
package de.ixrolix.botanik.floradb.types;

public class SurveyHeaderMin {

	private int websiteId;

	public SurveyHeaderMin(int websiteId) {
		this.websiteId = websiteId;
	}

	public int getWebsiteId() {
		return websiteId;
	}
}
