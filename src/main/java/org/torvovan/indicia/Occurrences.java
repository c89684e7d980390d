/*
 * JPA entity for the occurrences table, linking a sample, a website and a taxa taxon list entry
 * and holding a comment text. The id and audit columns come from AuditedEntity. It declares no
 * constructor, so the default one leaves the id null until the entity is persisted.
 */
package org.torvovan.indicia;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "occurrences")
public class Occurrences extends AuditedEntity {

	@ManyToOne
	@JoinColumn(name = "sample_id")
	private Samples samples;

	@ManyToOne
	@JoinColumn(name = "website_id")
	private Websites websites;

	@ManyToOne
	@JoinColumn(name = "taxa_taxon_list_id")
	private TaxaTaxonLists taxaTaxonLists;

	private String comment;

	public void setSamples(Samples samples) {
		this.samples = samples;
	}

	public void setWebsites(Websites websites) {
		this.websites = websites;
	}

	public TaxaTaxonLists getTaxaTaxonLists() {
		return taxaTaxonLists;
	}

	public void setTaxaTaxonLists(TaxaTaxonLists taxaTaxonLists) {
		this.taxaTaxonLists = taxaTaxonLists;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
