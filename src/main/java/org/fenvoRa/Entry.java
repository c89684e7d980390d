/*
 * Holds one spreadsheet row of a literature reference in mutable fields that App fills by column
 * index, later rewrites citeId on, and inserts into the database.
 */
package org.fenvoRa;

/**
 * Without equals or hashCode overrides, sets of Entry compare by identity.
 */
class Entry {

	/**
	 * Read from column 0 and used only in toString.
	 */
	int titc;
	public String type = "";
	public String seiten = "";
	public String titel = "";
	public String autorVorname = "";
	public String autorNachname = "";
	public String citeId = "";
	public String coAutoren = "";
	/**
	 * Kept as read from the numeric cell and rounded wherever it is used; 0 when the row has no
	 * year.
	 */
	public double jahr;
	public String buchJournal = "";
	public String band = "";
	public String heft = "";
	public String verlag = "";
	public String commentar = "";
	
	/**
	 * Joins forename and surname with a space, so a missing forename gives " Meyer".
	 */
	public String getAuthorKey() {
		return autorVorname + " " + autorNachname;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Entry [titc=");
		builder.append(titc);
		builder.append(", type=");
		builder.append(type);
		builder.append(", seiten=");
		builder.append(seiten);
		builder.append(", titel=");
		builder.append(titel);
		builder.append(", autorVorname=");
		builder.append(autorVorname);
		builder.append(", autorNachname=");
		builder.append(autorNachname);
		builder.append(", citeId=");
		builder.append(citeId);
		builder.append(", coAutoren=");
		builder.append(coAutoren);
		builder.append(", jahr=");
		builder.append(jahr);
		builder.append(", buchJournal=");
		builder.append(buchJournal);
		builder.append(", band=");
		builder.append(band);
		builder.append(", heft=");
		builder.append(heft);
		builder.append(", verlag=");
		builder.append(verlag);
		builder.append(", commentar=");
		builder.append(commentar);
		builder.append("]");
		return builder.toString();
	}
}
