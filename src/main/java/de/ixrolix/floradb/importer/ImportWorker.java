/*
 * Runnable that imports one ImportJob. It marks the job as importing, imports every recorder and
 * determiner of the job's sample as a person, looks up the website id of the job's survey, and
 * hands the job, website id and person key map to the sample importer. Then it marks the job
 * successful. Any exception along the way marks the job failed instead. setImportJob must be
 * called before run, because run reads importJob without a check.
 */
package de.ixrolix.floradb.importer;

import de.ixrolix.botanik.floradb.model.PersonModel;
import de.ixrolix.botanik.floradb.model.SampleModel;
import de.ixrolix.botanik.floradb.model.SurveyModel;
import de.ixrolix.botanik.floradb.model.TaxonModel;
import de.ixrolix.botanik.floradb.types.DataShareOption;
import de.ixrolix.botanik.floradb.types.SurveyHeaderMin;
import de.ixrolix.floradb.PersonImporter;
import de.ixrolix.floradb.StatelessSampleImporter;
import de.ixrolix.floradb.importer.model.ImportJob;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.torvovan.bde.model.OccurrenceType;
import org.torvovan.bde.model.PersonType;

public class ImportWorker implements Runnable {
	
	private static final Logger LOGGER = Logger.getLogger(ImportWorker.class);
	
	@Autowired
	@Qualifier("personModel")
	private PersonModel personModel;

	@Autowired
	@Qualifier("sampleModel")
	private SampleModel sampleModel;
	
	@Autowired
	@Qualifier("taxonModel")
	private TaxonModel taxonModel;

	@Autowired
	@Qualifier("surveyModel")
	private SurveyModel surveyModel;
	
	@Autowired
	private PersonImporter personImporter;
	
	@Autowired
	private StatelessSampleImporter sampleImporter;
	
	@Autowired
	private ImportJobHandler importJobHandler;
	
	private ImportJob importJob;
	
	@Override
	public void run() {
		try {
			LOGGER.info("Start importing: "+importJob.getDescription());
			importJobHandler.setImporting(importJob);
			// Persons are imported first because the key map they produce is passed to the sample
			// import.
			Map<String,Integer> personKeyMap = importPersons();
			
			int websiteId = getWebsiteId();
			
			sampleImporter.doImport(importJob,websiteId,personKeyMap);
			
			importJobHandler.setSuccess(importJob);
			LOGGER.info("Findished importing: "+importJob.getDescription());
		} catch (Exception e) {
			// The stack trace is logged only at debug level; the exception itself is stored with
			// the job.
			LOGGER.error("Failure importing: "+importJob.getDescription());
			if ( LOGGER.isDebugEnabled() )
				LOGGER.debug("Cause:", e);
			importJobHandler.setFailure(importJob,e);
		}
	}

	public int getWebsiteId() {
		SurveyHeaderMin survey=surveyModel.loadSurveyHeader(importJob.getSurveyId(), DataShareOption.NONE);
		return survey.getWebsiteId();
	}

	@SuppressWarnings("deprecation")
	public Map<String, Integer> importPersons() {
		// The set keeps a person referenced as both recorder and determiner from being imported
		// twice, as far as PersonType equality detects it.
		Set<PersonType> persons = new HashSet<PersonType>();

		for (Object object : importJob.getSample().getRecorders()) {
			// Entries are untyped; a non-PersonType entry throws ClassCastException, which run
			// catches and records as a job failure.
			persons.add((PersonType) object);
		}

		for (OccurrenceType occurrenceType : importJob.getSample().getOccurrences().getOccurrence()) {
			for (Object object : occurrenceType.getDeterminers()) {
				persons.add((PersonType) object);
			}
		}
		
		for (PersonType personToImport : persons) {
			personImporter.doImport(personToImport);
		}

		// Returns the map held by the person importer after all imports have completed.
		return personImporter.getPersonKeyMap();
	}

	public void setImportJob(ImportJob importJob) {
		this.importJob= importJob; 
	}
	
	
	

}
