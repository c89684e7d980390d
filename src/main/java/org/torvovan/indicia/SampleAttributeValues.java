/*
 * JPA entity for one text value of a sample attribute, linked to its sample and its attribute. The
 * public constructor takes only the id and audit fields; the links and the text are set afterwards
 * through the setters.
 */
package org.torvovan.indicia;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "sample_attribute_values")
public class SampleAttributeValues extends AuditedEntity {

	@ManyToOne
	@JoinColumn(name = "sample_id")
	private Samples samples;

	@ManyToOne
	@JoinColumn(name = "sample_attribute_id")
	private SampleAttributes sampleAttributes;

	@Column(name = "text_value")
	private String textValue;

	/**
	 * Protected no-argument constructor for JPA.
	 */
	protected SampleAttributeValues() {
	}

	public SampleAttributeValues(int id, Users usersByCreatedById, Users usersByUpdatedById, LocalDateTime createdOn,
			LocalDateTime updatedOn, boolean deleted) {
		// An id of 0 becomes null in the superclass, so the row is inserted with a generated id.
		super(id, usersByCreatedById, usersByUpdatedById, createdOn, updatedOn, deleted);
	}

	public void setSamples(Samples samples) {
		this.samples = samples;
	}

	public void setSampleAttributes(SampleAttributes sampleAttributes) {
		this.sampleAttributes = sampleAttributes;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
}
