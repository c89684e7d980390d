package de.ixrolix.botanik.floradb.types;

public class SurveyHeaderMin {

	private int id;
	private int websiteId;

	public SurveyHeaderMin(int id, int websiteId) {
		this.id = id;
		this.websiteId = websiteId;
	}

	public int getId() {
		return id;
	}

	public int getWebsiteId() {
		return websiteId;
	}
}
