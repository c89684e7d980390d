/*
 * Holds one source record with the fields fk_ident, fk_arten, fk_deck, datum and bemerkung, which
 * ImporterThread reads through the getters. Besides the plain field constructor, it can be parsed
 * from a comma-separated line or from an Object[] record. Both parsers read positions 0, 2, 3 and
 * 4, plus 5 when present, and ignore position 1. fk_deck is left at 0 when it is missing or
 * unreadable.
 */
package org.torvovan.brandenburg;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Occurrence {

	private static final Logger logger = Logger.getLogger(Occurrence.class);

	/**
	 * Date-time pattern for the comma-separated form; only the date part is kept.
	 */
	private static final String DATE_FORMAT = "yyy-MM-dd HH:mm";

	/**
	 * The bracketed optional sections let either the dotted day-first form or the dashed
	 * year-first form parse.
	 */
	private static final DateTimeFormatter dbfformatter = DateTimeFormatter
			.ofPattern("[dd.MM.yyy][yyy-MM-dd]");

	private String fk_ident;
	private String fk_arten;
	private int fk_deck;
	private LocalDate datum;
	private String bemerkung;

	public Occurrence(String fk_ident, String fk_arten, int fk_deck,
			LocalDate datum, String bemerkung) {
		this.fk_ident = fk_ident;
		this.fk_arten = fk_arten;
		this.fk_deck = fk_deck;
		this.datum = datum;
		this.bemerkung = bemerkung;
	}

	/**
	 * Splits on every comma with no quoting support. For example, "a,b,c,5,2001-05-03 10:00,x"
	 * gives fk_ident "a", fk_arten "c", fk_deck 5, datum 2001-05-03 and bemerkung "x". A
	 * non-numeric fk_deck becomes 0, but a bad date throws out of the constructor. bemerkung is
	 * set only when there are exactly six fields.
	 */
	public Occurrence(String csvLine) throws ParseException {
		String[] values = csvLine.split(",");
		this.fk_ident = values[0];
		this.fk_arten = values[2];
		try {
			this.fk_deck = Integer.valueOf(values[3]);
		} catch (Exception e) {
			logger.warn("No fk_deck found for "+csvLine+" setting it to \"0\"");
			this.fk_deck = 0;
		}
		datum = LocalDate.from(
				LocalDateTime.parse(values[4], DateTimeFormatter.ofPattern(DATE_FORMAT)));
		if (values.length == 6) {
			this.bemerkung = values[5];
		}
	}

	/**
	 * Each cell is cast to String and trimmed. A blank or unparsable fk_deck stays 0. The date is
	 * cut to its first ten characters, so "03.05.2001 00:00" becomes "03.05.2001". An unparsable
	 * date is logged and leaves datum null. A blank or null sixth cell leaves bemerkung null.
	 */
	public Occurrence(Object[] record) throws ParseException {
			fk_ident = ((String) record[0]).trim();
			fk_arten = ((String) record[2]).trim();
			String _fk_deck = ((String) record[3]).trim();
			try {
				if(StringUtils.isNotBlank(_fk_deck)) {
					fk_deck = Integer.valueOf(_fk_deck);
				}
			} catch (Exception e) {
				logger.warn("Can't parse FK_DECK for "+fk_ident+": "+_fk_deck);
			}
			String trimmedDate = ((String) record[4]).trim();
			if(trimmedDate.length()>10) {
				trimmedDate = trimmedDate.substring(0, 10);
			}
			try {
				datum = LocalDate.parse(trimmedDate, dbfformatter);
			} catch (Exception e) {
				logger.warn("Can't parse datum for "+fk_ident+": "+trimmedDate);
			}
			if(StringUtils.isNotBlank((String)record[5])) {
				bemerkung = ((String) record[5]).trim();
			}
	}

	public String getFk_ident() {
		return fk_ident;
	}

	public void setFk_ident(String fk_ident) {
		this.fk_ident = fk_ident;
	}

	public String getFk_arten() {
		return fk_arten;
	}

	public void setFk_arten(String fk_arten) {
		this.fk_arten = fk_arten;
	}

	public int getFk_deck() {
		return fk_deck;
	}

	public void setFk_deck(int fk_deck) {
		this.fk_deck = fk_deck;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public String getBemerkung() {
		return bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.bemerkung = bemerkung;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Occurrence [fk_ident=");
		builder.append(fk_ident);
		builder.append(", fk_arten=");
		builder.append(fk_arten);
		builder.append(", fk_deck=");
		builder.append(fk_deck);
		builder.append(", datum=");
		builder.append(datum);
		builder.append(", bemerkung=");
		builder.append(bemerkung);
		builder.append("]");
		return builder.toString();
	}

}
