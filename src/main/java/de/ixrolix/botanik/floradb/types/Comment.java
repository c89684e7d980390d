/*
 * Carries the text of one comment, which SampleModel inserts into the comment table of its sample
 * or occurrence.
 */
package de.ixrolix.botanik.floradb.types;

public class Comment {

	private String text;

	public Comment(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
