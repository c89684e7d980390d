/*
 * Supplies one data access object per entity type. Taxon lists and surveys get only the generic
 * find and save operations, with no interface of their own.
 */
package org.torvovan.indicia.dao;

import org.torvovan.indicia.Surveys;
import org.torvovan.indicia.TaxonLists;

public interface DAOFactory {

	SampleDAO getSampleDAO();

	OccurenceDAO getOccurenceDAO();

	TaxaTaxonListDAO getTaxaTaxonListDAO();

	LocationDAO getLocationDAO();

	OccurrenceAttributeDAO getOccurrenceAttributeDAO();

	SampleAttributeDAO getSampleAttributeDAO();

	SampleAttributeValueDAO getSampleAttributeValueDAO();

	OccurrenceAttributeValueDAO getOccurrenceAttributeValueDAO();

	GenericDAO<TaxonLists, Integer> getTaxonListDAO();

	GenericDAO<Surveys, Integer> getSurveyDAO();
}
