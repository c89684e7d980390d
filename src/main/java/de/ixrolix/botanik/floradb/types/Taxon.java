/*
 * Holds the id of a taxon row, as found by TaxonModel and written as taxon_id.
 */
package de.ixrolix.botanik.floradb.types;

public class Taxon {

	private int id;

	public Taxon(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
