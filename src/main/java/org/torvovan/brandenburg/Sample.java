/*
 * Groups occurrences under one sample identified by an ident and a date. A top-level occurrence is
 * split: its ident and date form the sample, while its deck, species key and remark are copied
 * into an inner occurrence added to the sample's set. Equality and hashing use only ident and
 * date, so samples can serve as keys when merging records that belong to the same sample.
 */
package org.torvovan.brandenburg;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

public class Sample {
	/**
	 * Inner and non-static, so each instance belongs to an enclosing Sample; it defines no equals
	 * or hashCode, so the set keeps entries with identical fields as separate entries.
	 */
	public class Occurrence {
		private int fk_deck;
		private String fk_arten;
		private String bemerkung;

		public Occurrence(int fk_deck, String fk_arten, String bemerkung) {
			super();
			this.fk_deck = fk_deck;
			this.fk_arten = fk_arten;
			this.bemerkung = bemerkung;
		}

		public String getBemerkung() {
			return bemerkung;
		}

		public String getFk_arten() {
			return fk_arten;
		}

		public int getFk_deck() {
			return fk_deck;
		}

		public void setBemerkung(String bemerkung) {
			this.bemerkung = bemerkung;
		}

		public void setFk_arten(String fk_arten) {
			this.fk_arten = fk_arten;
		}

		public void setFk_deck(int fk_deck) {
			this.fk_deck = fk_deck;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Occurrence [fk_deck=");
			builder.append(fk_deck);
			builder.append(", fk_arten=");
			builder.append(fk_arten);
			builder.append(", bemerkung=");
			builder.append(bemerkung);
			builder.append("]");
			return builder.toString();
		}

	}

	private String fk_ident;
	private LocalDate datum;
	private Set<Occurrence> occurrences = new HashSet<>();

	public Sample(String fk_ident, LocalDate datum) {
		this.fk_ident = fk_ident;
		this.datum = datum;
	}

	/**
	 * The inner occurrence is created with this sample as its enclosing instance.
	 */
	public Sample(org.torvovan.brandenburg.Occurrence occurrence) {
		this(occurrence.getFk_ident(), occurrence.getDatum());
		addOccurrence(new Occurrence(occurrence.getFk_deck(), occurrence.getFk_arten(), occurrence.getBemerkung()));
	}

	public void addOccurrence(Occurrence occurrence) {
		occurrences.add(occurrence);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Sample other = (Sample) obj;
		if (datum == null) {
			if (other.datum != null) {
				return false;
			}
		} else if (!datum.equals(other.datum)) {
			return false;
		}
		if (fk_ident == null) {
			if (other.fk_ident != null) {
				return false;
			}
		} else if (!fk_ident.equals(other.fk_ident)) {
			return false;
		}
		return true;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public String getFk_ident() {
		return fk_ident;
	}

	/**
	 * Returns the live set, so callers that add to it change this sample.
	 */
	public Set<Occurrence> getOccurrences() {
		return occurrences;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datum == null) ? 0 : datum.hashCode());
		result = prime * result + ((fk_ident == null) ? 0 : fk_ident.hashCode());
		return result;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public void setFk_ident(String fk_ident) {
		this.fk_ident = fk_ident;
	}

	public void setOccurrences(Set<Occurrence> occurrences) {
		this.occurrences = occurrences;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Sample [fk_ident=");
		builder.append(fk_ident);
		builder.append(", datum=");
		builder.append(datum);
		builder.append(", occurrences=");
		builder.append(occurrences);
		builder.append("]");
		return builder.toString();
	}
}
