/*
 * Maps the taxon_lists table with only a generated key. Instances are compared as whole entities
 * in list-entry queries.
 */
package org.torvovan.indicia;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "taxon_lists")
public class TaxonLists {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
}
