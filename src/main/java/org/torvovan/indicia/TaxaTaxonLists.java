/*
 * Maps a row of taxa_taxon_lists, linking one taxon to one taxon list. Only the taxon can be read.
 * HQL lookups match the list through the taxonLists property.
 */
package org.torvovan.indicia;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "taxa_taxon_lists")
public class TaxaTaxonLists {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "taxon_id")
	private Taxa taxa;

	@ManyToOne
	@JoinColumn(name = "taxon_list_id")
	private TaxonLists taxonLists;

	public Taxa getTaxa() {
		return taxa;
	}
}
