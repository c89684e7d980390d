/*
 * JPA entity for one value of an occurrence attribute, linking the attribute to the occurrence and
 * inheriting the id and audit columns. The value is held in typed columns: text, float, integer,
 * and a date split into start, end and a type string.
 */
package org.torvovan.indicia;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "occurrence_attribute_values")
public class OccurrenceAttributeValues extends AuditedEntity {

	@ManyToOne
	@JoinColumn(name = "occurrence_attribute_id")
	private OccurrenceAttributes occurrenceAttributes;

	@ManyToOne
	@JoinColumn(name = "occurrence_id")
	private Occurrences occurrences;

	@Column(name = "text_value")
	private String textValue;

	/**
	 * Boxed, so an unused column stays NULL instead of 0.
	 */
	@Column(name = "float_value")
	private Double floatValue;

	@Column(name = "int_value")
	private Integer intValue;

	@Column(name = "date_start_value")
	private LocalDate dateStartValue;

	@Column(name = "date_end_value")
	private LocalDate dateEndValue;

	@Column(name = "date_type_value")
	private String dateTypeValue;

	/**
	 * Public no-argument constructor, used by JPA and for filling the entity through setters.
	 */
	public OccurrenceAttributeValues() {
	}

	public OccurrenceAttributeValues(int id, Users usersByCreatedById, OccurrenceAttributes occurrenceAttributes,
			Occurrences occurrences, Users usersByUpdatedById, String textValue, Double floatValue, Integer intValue,
			LocalDate dateStartValue, LocalDate dateEndValue, String dateTypeValue, LocalDateTime createdOn,
			LocalDateTime updatedOn, boolean deleted) {
		// The id and audit fields go to the superclass, where an id of 0 becomes null.
		super(id, usersByCreatedById, usersByUpdatedById, createdOn, updatedOn, deleted);
		this.occurrenceAttributes = occurrenceAttributes;
		this.occurrences = occurrences;
		this.textValue = textValue;
		this.floatValue = floatValue;
		this.intValue = intValue;
		this.dateStartValue = dateStartValue;
		this.dateEndValue = dateEndValue;
		this.dateTypeValue = dateTypeValue;
	}

	/**
	 * Only the two links and the text value can be changed after construction.
	 */
	public void setOccurrenceAttributes(OccurrenceAttributes occurrenceAttributes) {
		this.occurrenceAttributes = occurrenceAttributes;
	}

	public void setOccurrences(Occurrences occurrences) {
		this.occurrences = occurrences;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
}
