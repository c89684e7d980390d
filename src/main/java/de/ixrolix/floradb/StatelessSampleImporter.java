/*
 * Imports the sample of one ImportJob by setting up a new SampleImporter on each call. The
 * importer is given the injected models and position factory, the job's settings, the person key
 * map and the website id. Every setter runs before doImport is called on the importer.
 */
package de.ixrolix.floradb;

import de.ixrolix.botanik.floradb.model.OccurrenceModel;
import de.ixrolix.botanik.floradb.model.PersonModel;
import de.ixrolix.botanik.floradb.model.SampleModel;
import de.ixrolix.botanik.floradb.model.TaxonModel;
import de.ixrolix.floradb.importer.model.ImportJob;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.torvovan.position.PositionFactory;

/**
 * Imports the sample of an import job with a {@link SampleImporter} of its own, so that the workers share no state.
 */
public class StatelessSampleImporter {

	@Autowired
	private OccurrenceModel occurrenceModel;

	@Autowired
	private PositionFactory positionFactory;

	@Autowired
	private PersonModel personModel;

	@Autowired
	private SampleModel sampleModel;

	@Autowired
	private TaxonModel taxonModel;

	public void doImport(ImportJob importJob, int websiteId, Map<String, Integer> personKeyMap) {
		// A new importer per call means the job settings set below belong to this call only.
		SampleImporter sampleImporter = new SampleImporter();
		sampleImporter.setOccurrenceModel(occurrenceModel);
		sampleImporter.setPositionFactory(positionFactory);
		sampleImporter.setPersonModel(personModel);
		sampleImporter.setSampleModel(sampleModel);
		sampleImporter.setTaxonModel(taxonModel);
		sampleImporter.setPersonKeyMap(personKeyMap);
		// toLocalDateTime keeps the date and clock time as written and drops the offset, without
		// converting to another zone.
		sampleImporter.setImportFileCreatation(importJob.getExportDate().toLocalDateTime());
		sampleImporter.setSourceSystem(importJob.getSourceSystem());
		sampleImporter.setTaxonList(importJob.getTaxonListId());
		sampleImporter.setSurveyId(importJob.getSurveyId());
		sampleImporter.setWebsiteId(websiteId);
		// Runs last, once every setting is in place.
		sampleImporter.doImport(importJob.getSample());
	}
}
