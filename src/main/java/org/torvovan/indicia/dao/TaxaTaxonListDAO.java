package org.torvovan.indicia.dao;

import org.torvovan.indicia.TaxaTaxonLists;
import org.torvovan.indicia.TaxonLists;

public interface TaxaTaxonListDAO extends GenericDAO<TaxaTaxonLists, Integer> {

	/**
	 * @return the entry of the taxon list for the taxon with that external key
	 */
	TaxaTaxonLists getByExternalKey(String externalKey, TaxonLists taxonList);
}
