package de.ixrolix.botanik.floradb.types;

public class Taxon {

	private int id;
	private String externalKey;

	public Taxon(int id, String externalKey) {
		this.id = id;
		this.externalKey = externalKey;
	}

	public int getId() {
		return id;
	}

	public String getExternalKey() {
		return externalKey;
	}
}
