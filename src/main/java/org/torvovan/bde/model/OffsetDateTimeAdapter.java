/*
 * Converts between xs:dateTime text and OffsetDateTime, passing null through in both directions.
 */
package org.torvovan.bde.model;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds xs:dateTime of the BDE schema to {@link OffsetDateTime}.
 */
public class OffsetDateTimeAdapter extends XmlAdapter<String, OffsetDateTime> {

	@Override
	public OffsetDateTime unmarshal(String value) {
		// Trims the whitespace that XML text may carry. Text without an offset, or in another
		// form, makes parse throw.
		return value == null ? null : OffsetDateTime.parse(value.trim());
	}

	@Override
	public String marshal(OffsetDateTime value) {
		// Writes the ISO form with offset.
		return value == null ? null : DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value);
	}
}
