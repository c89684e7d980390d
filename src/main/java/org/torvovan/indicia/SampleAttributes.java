/*
 * Maps rows of the sample_attributes table to an entity holding only its key, which the database
 * assigns on insert.
 */
package org.torvovan.indicia;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sample_attributes")
public class SampleAttributes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
}
