/*
 * Imports occurrence records into sample and occurrence tables through Hibernate DAOs, as a
 * Runnable that may run alongside other importers. run() pulls records from the reader until it
 * returns null and finds or creates the sample keyed by "BB-BK-" plus fk_ident. It then either
 * refreshes attributes on existing occurrences of the same taxon or creates a new occurrence. The
 * reader, taxa map, counter and lock are passed in by the caller. init() must run before any
 * record is handled, and it runs again after each failed record and after every SESSION_CLEAR
 * records read.
 */
package org.torvovan.brandenburg;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.torvovan.helper.ListHelper;
import org.torvovan.indicia.Locations;
import org.torvovan.indicia.OccurrenceAttributeValues;
import org.torvovan.indicia.OccurrenceAttributes;
import org.torvovan.indicia.Occurrences;
import org.torvovan.indicia.SampleAttributeValues;
import org.torvovan.indicia.SampleAttributes;
import org.torvovan.indicia.Samples;
import org.torvovan.indicia.Surveys;
import org.torvovan.indicia.Taxa;
import org.torvovan.indicia.TaxaTaxonLists;
import org.torvovan.indicia.TaxonLists;
import org.torvovan.indicia.Users;
import org.torvovan.indicia.Websites;
import org.torvovan.indicia.dao.DAOFactory;
import org.torvovan.indicia.dao.LocationDAO;
import org.torvovan.indicia.dao.OccurenceDAO;
import org.torvovan.indicia.dao.OccurrenceAttributeDAO;
import org.torvovan.indicia.dao.OccurrenceAttributeValueDAO;
import org.torvovan.indicia.dao.SampleAttributeDAO;
import org.torvovan.indicia.dao.SampleAttributeValueDAO;
import org.torvovan.indicia.dao.SampleDAO;
import org.torvovan.indicia.dao.TaxaTaxonListDAO;
import org.torvovan.indicia.dao.hibernate.HibernateDAOFactory;
import org.torvovan.tools.persitence.HibernateUtil;

public class ImporterThread implements Runnable {
	private static final Logger logger = Logger.getLogger(ImporterThread.class);

	private OccurrenceReader occurrenceReader;
	private LocalDateTime timestamp;
	private Map<String, Taxon> taxaMap;

	/**
	 * Fixed database ids. They are loaded by id in init() or in the attribute helpers, and every
	 * record imported by this class is tied to them.
	 */
	private static final int SUREVEY_ID = 6;
	private static final int OCCURRENCE_ATTRIBUTE_FK_DECK = 11;
	private static final int OCCURRENCE_ATTRIBUTE_UUID = 10;
	private static final int SAMPLE_ATTRIBUTE_UUID = 27;
	private static final int TAXA_LIST_ID = 1;
	/**
	 * Number of records read between clearing the Hibernate session and calling init() again.
	 */
	private static final int SESSION_CLEAR = 100;

	private SampleDAO sampleDAO;
	private OccurenceDAO occurenceDAO;
	private OccurrenceAttributeDAO occurrenceAttributeDAO;
	private OccurrenceAttributeValueDAO occurrenceAttributeValueDAO;
	private SampleAttributeValueDAO sampleAttributeValueDAO;
	private SampleAttributeDAO sampleAttributeDAO;
	private TaxaTaxonListDAO taxaTaxonListDAO;
	private LocationDAO locationDAO;

	private TaxonLists taxonList;
	private Surveys survey;
	private Users user;
	private Websites website;
	private ImportCounter importCounter;

	private LocalDate defaultEndDate;

	private LocalDate defaultStartDate;

	/**
	 * Held only while checking for and creating a sample. Only one holder at a time can create a
	 * sample for a missing key, so two records with the same key cannot both insert it.
	 */
	private Lock sampleCreationLock;

	private DAOFactory daoFactory;

	public ImporterThread(OccurrenceReader occurrenceReader, LocalDateTime timestamp, Map<String, Taxon> taxaMap,
			ImportCounter importCounter, Lock sampleCreationLock) {
		this.occurrenceReader = occurrenceReader;
		this.timestamp = timestamp;
		this.taxaMap = taxaMap;
		this.importCounter = importCounter;
		this.sampleCreationLock = sampleCreationLock;
	}

	/**
	 * Builds fresh DAOs and reloads the taxon list, survey, user and website, replacing any
	 * entities left from a cleared or failed session. The survey's creator becomes the creator and
	 * updater of every record written here. The default dates are used by createSample when a
	 * record has no date.
	 */
	private void init() {
		/* needs to be done because the session is cleared and the objects are no longer needed but still live in the dao */
		daoFactory = new HibernateDAOFactory();
		sampleDAO = daoFactory.getSampleDAO();
		occurenceDAO = daoFactory.getOccurenceDAO();
		taxaTaxonListDAO = daoFactory.getTaxaTaxonListDAO();
		locationDAO = daoFactory.getLocationDAO();
		occurrenceAttributeDAO = daoFactory.getOccurrenceAttributeDAO();
		sampleAttributeDAO = daoFactory.getSampleAttributeDAO();
		sampleAttributeValueDAO = daoFactory.getSampleAttributeValueDAO();
		occurrenceAttributeValueDAO = daoFactory.getOccurrenceAttributeValueDAO();
		taxonList = daoFactory.getTaxonListDAO().findById(TAXA_LIST_ID, false);
		survey = daoFactory.getSurveyDAO().findById(SUREVEY_ID, false);
		user = survey.getUsersByCreatedById();
		website = survey.getWebsites();
		defaultEndDate = LocalDate.of(1994, 12, 31);
		defaultStartDate = LocalDate.of(1990, 10, 3);
	}

	@Override
	public void run() {
		init();

		Occurrence occurrence = null;
		try {
			int count = 0;
			// Each call hands out the next record; a null return ends the loop and the thread.
			while ((occurrence = occurrenceReader.nextOccurrence()) != null) {
				count++;
				// Counted before processing, so records that later fail or are skipped are
				// included.
				importCounter.occurrenceProccessed();

				try {
					HibernateUtil.beginTransaction();

					// search for sample
					Sample sample = new Sample(occurrence);
					// For example, fk_ident "123" gives "BB-BK-123"; createSample also uses this
					// key to look up the location.
					String externalKey = "BB-BK-" + sample.getFk_ident();
					Samples indiciaSample = sampleDAO.loadByExternalKey(externalKey);

					// if necessary create a new sample
					if (indiciaSample == null) {
						// Ends the read transaction before waiting on the lock. The lookup is
						// repeated under the lock because another holder may have created the
						// sample between the first lookup and acquiring the lock; without the
						// re-check the sample would be inserted twice.
						HibernateUtil.commitTransaction();
						sampleCreationLock.lock();
						try {
							HibernateUtil.beginTransaction();
							indiciaSample = sampleDAO.loadByExternalKey(externalKey);
							if (indiciaSample == null) {
								indiciaSample = createSample(occurrence, sample, externalKey);
							}
							HibernateUtil.commitTransaction();
						} finally {
							sampleCreationLock.unlock();
						}
					}

					// does occurrence exist?
					boolean foundOccurrence = false;
					// A second transaction handles the occurrence, whether the sample was found or
					// just created.
					HibernateUtil.beginTransaction();
					// A key with no entry in the map is only counted as missing, and nothing is
					// written for that record.
					Taxon taxon = taxaMap.get(occurrence.getFk_arten());
					
					if (taxon != null) {
						// An existing occurrence matches when its taxon's external key equals the
						// taxon number as a string. The loop does not stop at the first match, so
						// every matching occurrence gets its attributes checked.
						for (Occurrences indiOccurrence : indiciaSample.getOccurrenceses()) {
							Taxa taxa = indiOccurrence.getTaxaTaxonLists().getTaxa();
							if (StringUtils.equals(taxa.getExternalKey(), String.valueOf(taxon.getGermanSLNumber()))) {
								foundOccurrence = true;
								// check fk_deck and uuid
								createOrUpdateAdditionalAttributes(occurrence, indiOccurrence);
							}
						}

						// else create occurrence
						if(!foundOccurrence) {
							createOccurrence(occurrence, indiciaSample, taxon);
						}
					} else {
						importCounter.addMissingTaxa(occurrence.getFk_arten());
					}
					HibernateUtil.commitTransaction();
					
				} catch (Exception e) {// catch any exception here and continue with the next record
					// Any failure rolls back only this record, logs it and rebuilds state with
					// init(), then the loop moves on to the next record.
					HibernateUtil.rollbackTransaction();
					logger.error("something went wrong with: " + occurrence, e);
					// session is trashed clear it
					init();
				}
				
				// every 100 occurrences clear the session.
				if(count % SESSION_CLEAR == 0) {
					logger.debug("claring session and re-init");
					HibernateUtil.getSession().clear();
					init();
				}
			}
		} catch (Throwable e) {
			logger.error("something went wrong", e);
		}
	}

	/**
	 * create a new sample
	 */
	private Samples createSample(Occurrence occurrence, Sample sample, String externalKey) throws Exception {
		Locations location = locationDAO.findByExternalKey(externalKey);
		if (location == null) {
			throw new Exception("Could not load location for :" + occurrence);
		}

		Samples indiciaSample = new Samples();
		indiciaSample.setEnteredSrefSystem(location.getCentroidSrefSystem());
		indiciaSample.setEnteredSref(location.getCentroidSref());
		indiciaSample.setCreatedOn(timestamp);
		indiciaSample.setUsersByCreatedById(user);
		indiciaSample.setUpdatedOn(timestamp);
		indiciaSample.setUsersByUpdatedById(user);
		indiciaSample.setSurveys(survey);
		// A known date gives a single-day sample of type "D". A missing date, for example one
		// Occurrence could not parse, gives the fixed default range with type "DD".
		if (sample.getDatum() != null) {
			indiciaSample.setDateStart(sample.getDatum());
			indiciaSample.setDateEnd(sample.getDatum());
			indiciaSample.setDateType("D");
		} else { // use default date range
			indiciaSample.setDateStart(defaultStartDate);
			indiciaSample.setDateEnd(defaultEndDate);
			indiciaSample.setDateType("DD");
		}
		indiciaSample.setLocations(location);
		indiciaSample.setLocationName(location.getName());
		indiciaSample.setGeom(location.getBoundaryGeom());
		indiciaSample.setExternalKey(externalKey);
		sampleDAO.makePersistent(indiciaSample);

		SampleAttributes uuidAttribute = sampleAttributeDAO.findById(SAMPLE_ATTRIBUTE_UUID, false);
		SampleAttributeValues uuidValue = new SampleAttributeValues(0, user, user, timestamp, timestamp, false);
		uuidValue.setSampleAttributes(uuidAttribute);
		// A new random UUID is generated only when the sample is created; a sample found by its
		// key keeps its existing value.
		uuidValue.setTextValue(UUID.randomUUID().toString());
		uuidValue.setSamples(indiciaSample);
		sampleAttributeValueDAO.makePersistent(uuidValue);

		importCounter.sampleSaved();

		return indiciaSample;
	}

	/**
	 * create an occurrence
	 */
	private void createOccurrence(Occurrence occurrence, Samples indiciaSample, Taxon taxon) {
		TaxaTaxonLists taxaTaxonList = taxaTaxonListDAO
				.getByExternalKey(String.valueOf(taxon.getGermanSLNumber()), taxonList);
		Occurrences indiciaOccurrence = new Occurrences();
		indiciaOccurrence.setCreatedOn(timestamp);
		indiciaOccurrence.setUpdatedOn(timestamp);
		indiciaOccurrence.setUsersByCreatedById(user);
		indiciaOccurrence.setUsersByUpdatedById(user);
		indiciaOccurrence.setWebsites(website);
		indiciaOccurrence.setComment(occurrence.getBemerkung());
		indiciaOccurrence.setTaxaTaxonLists(taxaTaxonList);
		indiciaOccurrence.setSamples(indiciaSample);
		occurenceDAO.makePersistent(indiciaOccurrence);
		
		// set uuid and fk_deck
		createOrUpdateAdditionalAttributes(occurrence, indiciaOccurrence);

		importCounter.occurrenceSaved();
	}

	/**
	 * Creates the UUID value and, when fk_deck is non-zero, the fk_deck value, but only if no
	 * value for that attribute exists yet on the occurrence. Values already stored are left as
	 * they are, so running the import again does not add duplicates.
	 */
	private void createOrUpdateAdditionalAttributes(Occurrence occurrence, Occurrences indiciaOccurrence) {
		OccurrenceAttributes uuidAttribute = occurrenceAttributeDAO
				.findById(OCCURRENCE_ATTRIBUTE_UUID, false);
		OccurrenceAttributeValues uuidValue = loadOccurrenceAttributeValue(indiciaOccurrence, uuidAttribute);
		if (uuidValue == null) {
			uuidValue = new OccurrenceAttributeValues();
			uuidValue.setCreatedOn(timestamp);
			uuidValue.setUsersByCreatedById(user);
			uuidValue.setUpdatedOn(timestamp);
			uuidValue.setUsersByUpdatedById(user);
			uuidValue.setOccurrenceAttributes(uuidAttribute);
			uuidValue.setTextValue(UUID.randomUUID().toString());
			uuidValue.setOccurrences(indiciaOccurrence);
			occurrenceAttributeValueDAO.makePersistent(uuidValue);
			// save here so subsequent occurrences know the uuid
			HibernateUtil.getSession().flush();
		}
		// Zero is what Occurrence keeps when no fk_deck was given or parsed, so no attribute value
		// is stored for it.
		if (occurrence.getFk_deck() != 0) {
			OccurrenceAttributes occurrenceAttribute = occurrenceAttributeDAO
					.findById(OCCURRENCE_ATTRIBUTE_FK_DECK, false);
			OccurrenceAttributeValues occurrenceAttributeValue = loadOccurrenceAttributeValue(indiciaOccurrence, occurrenceAttribute);
			if(occurrenceAttributeValue == null) {
				occurrenceAttributeValue = new OccurrenceAttributeValues(0, user, occurrenceAttribute,
						indiciaOccurrence, user, null, null, Integer.valueOf(occurrence.getFk_deck()), null, null,
						null, timestamp, timestamp, false);
				occurrenceAttributeValueDAO.makePersistent(occurrenceAttributeValue);
				// save here so subsequent occurrences know the fk_deck
				HibernateUtil.getSession().flush();
			}
		}
	}

	/**
	 * Queries by example on attribute and occurrence, with id excluded, and returns the first
	 * match or null. It is used for both the UUID and the fk_deck attribute despite the parameter
	 * name.
	 */
	private OccurrenceAttributeValues loadOccurrenceAttributeValue(Occurrences indiciaOccurrence, OccurrenceAttributes uuidAttribute) {
		OccurrenceAttributeValues exampleInstance = new OccurrenceAttributeValues();
		exampleInstance.setOccurrenceAttributes(uuidAttribute);
		exampleInstance.setOccurrences(indiciaOccurrence);
		String[] excludeProperty = { "id" };
		return ListHelper.getFirstOrNull(
				occurrenceAttributeValueDAO.findByExample(exampleInstance, excludeProperty));
	}
}
