/*
 * Supplies the Hibernate-backed DAOs as nested static classes, one per entity, each bound to its
 * entity class through GenericHibernateDAO's type argument. Three of them add HQL lookups by
 * external key. These go through findFirst, so they return the matching row with the lowest id, or
 * null. The rest only inherit the generic operations. Every getter builds a new DAO. Each DAO
 * holds only its entity class and reaches the session through HibernateUtil, so all instances
 * share the calling thread's session.
 */
package org.torvovan.indicia.dao.hibernate;

import org.torvovan.indicia.Locations;
import org.torvovan.indicia.OccurrenceAttributeValues;
import org.torvovan.indicia.OccurrenceAttributes;
import org.torvovan.indicia.Occurrences;
import org.torvovan.indicia.SampleAttributeValues;
import org.torvovan.indicia.SampleAttributes;
import org.torvovan.indicia.Samples;
import org.torvovan.indicia.Surveys;
import org.torvovan.indicia.TaxaTaxonLists;
import org.torvovan.indicia.TaxonLists;
import org.torvovan.indicia.dao.DAOFactory;
import org.torvovan.indicia.dao.GenericDAO;
import org.torvovan.indicia.dao.LocationDAO;
import org.torvovan.indicia.dao.OccurenceDAO;
import org.torvovan.indicia.dao.OccurrenceAttributeDAO;
import org.torvovan.indicia.dao.OccurrenceAttributeValueDAO;
import org.torvovan.indicia.dao.SampleAttributeDAO;
import org.torvovan.indicia.dao.SampleAttributeValueDAO;
import org.torvovan.indicia.dao.SampleDAO;
import org.torvovan.indicia.dao.TaxaTaxonListDAO;

public class HibernateDAOFactory implements DAOFactory {

	static class SampleDAOHibernate extends GenericHibernateDAO<Samples, Integer> implements SampleDAO {
		@Override
		public Samples loadByExternalKey(String externalKey) {
			// Several samples with one external key give the lowest id; for example, ids 7 and 3
			// both keyed "A" return sample 3.
			return findFirst("FROM Samples WHERE externalKey = ?1 ORDER BY id", externalKey);
		}
	}

	static class LocationDAOHibernate extends GenericHibernateDAO<Locations, Integer> implements LocationDAO {
		@Override
		public Locations findByExternalKey(String externalKey) {
			// Same rule for locations: the lowest id among matches, or null when none match.
			return findFirst("FROM Locations WHERE externalKey = ?1 ORDER BY id", externalKey);
		}
	}

	static class TaxaTaxonListDAOHibernate extends GenericHibernateDAO<TaxaTaxonLists, Integer> implements TaxaTaxonListDAO {
		@Override
		public TaxaTaxonLists getByExternalKey(String externalKey, TaxonLists taxonList) {
			// Reaches the taxon's external key through the taxa association and compares the list
			// as an entity. Among several entries for that taxon in the list, the lowest id wins.
			return findFirst("FROM TaxaTaxonLists WHERE taxa.externalKey = ?1 AND taxonLists = ?2 ORDER BY id", externalKey, taxonList);
		}
	}

	static class OccurenceDAOHibernate extends GenericHibernateDAO<Occurrences, Integer> implements OccurenceDAO {
	}

	static class OccurrenceAttributeDAOHibernate extends GenericHibernateDAO<OccurrenceAttributes, Integer>
			implements OccurrenceAttributeDAO {
	}

	static class OccurrenceAttributeValueDAOHibernate extends GenericHibernateDAO<OccurrenceAttributeValues, Integer>
			implements OccurrenceAttributeValueDAO {
	}

	static class SampleAttributeDAOHibernate extends GenericHibernateDAO<SampleAttributes, Integer> implements SampleAttributeDAO {
	}

	static class SampleAttributeValueDAOHibernate extends GenericHibernateDAO<SampleAttributeValues, Integer>
			implements SampleAttributeValueDAO {
	}

	/**
	 * This class and SurveyDAOHibernate implement no specific DAO interface, so the factory
	 * exposes them only as GenericDAO.
	 */
	static class TaxonListDAOHibernate extends GenericHibernateDAO<TaxonLists, Integer> {
	}

	static class SurveyDAOHibernate extends GenericHibernateDAO<Surveys, Integer> {
	}

	@Override
	public SampleDAO getSampleDAO() {
		// A fresh instance on each call costs little, because the DAO keeps no state beyond its
		// entity class.
		return new SampleDAOHibernate();
	}

	@Override
	public OccurenceDAO getOccurenceDAO() {
		return new OccurenceDAOHibernate();
	}

	@Override
	public TaxaTaxonListDAO getTaxaTaxonListDAO() {
		return new TaxaTaxonListDAOHibernate();
	}

	@Override
	public LocationDAO getLocationDAO() {
		return new LocationDAOHibernate();
	}

	@Override
	public OccurrenceAttributeDAO getOccurrenceAttributeDAO() {
		return new OccurrenceAttributeDAOHibernate();
	}

	@Override
	public SampleAttributeDAO getSampleAttributeDAO() {
		return new SampleAttributeDAOHibernate();
	}

	@Override
	public SampleAttributeValueDAO getSampleAttributeValueDAO() {
		return new SampleAttributeValueDAOHibernate();
	}

	@Override
	public OccurrenceAttributeValueDAO getOccurrenceAttributeValueDAO() {
		return new OccurrenceAttributeValueDAOHibernate();
	}

	@Override
	public GenericDAO<TaxonLists, Integer> getTaxonListDAO() {
		return new TaxonListDAOHibernate();
	}

	@Override
	public GenericDAO<Surveys, Integer> getSurveyDAO() {
		return new SurveyDAOHibernate();
	}
}
