/*
 * Loads one XML export into import jobs. The file's records are aggregated into samples. Each
 * sample is wrapped in an ImportJob with a survey id, the configured taxon list id and the file's
 * metadata, then persisted through the ImportJobDao. main builds the Spring context, points the
 * serializing DAO at the import directory and then calls load. The survey id comes from the
 * sample's project key, with the default survey id used when the key is blank or has no entry in
 * the map.
 */
package de.ixrolix.floradb.importer;

import de.ixrolix.floradb.aggregator.Aggregator;
import de.ixrolix.floradb.importer.model.ImportJob;
import de.ixrolix.floradb.importer.persistence.ImportJobDao;
import de.ixrolix.floradb.importer.persistence.ImportJobDaoBeanSerialization;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.torvovan.bde.model.SampleType;

public class ImportFileLoader {
	
	
	private static final Logger LOGGER = Logger.getLogger(ImportFileLoader.class);
	
	private ImportJobDao importJobDao;

	private int defaultSurveyId;
	private int taxonListId; 
	/**
	 * A map of a project key pointing to a surveyId.
	 */
	private Map<String, Integer> surveyIds;

	/**
	 * Needs exactly three arguments (import path, file, encoding) and exits with status 1
	 * otherwise; the DAO base path is set before load so that every persisted job lands under that
	 * directory.
	 */
	public static void main(String[] args) throws Exception {
		if ( args.length != 3 ) {
			System.err.println("Usage: importFileLoader IMPORT_PATH FILE ENCODING");
			System.exit(1);
		}
		ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("applicationContext.xml");
		applicationContext.getBean(ImportJobDaoBeanSerialization.class).setBasePath(Paths.get(args[0]));
		applicationContext.getBean(ImportFileLoader.class).load(args[1], args[2]);
	}

	public void setImportJobDao(ImportJobDao importJobDao) {
	    this.importJobDao = importJobDao;
    }

	public void load(String fileName, String fileEncoding) throws UnsupportedEncodingException, FileNotFoundException, XPathExpressionException, XMLStreamException, JAXBException {
		// Two separate readers over the same file, each starting at its beginning, because readXml
		// takes one stream for persons and another for samples.
		Reader personXml = new InputStreamReader(new FileInputStream(fileName), fileEncoding);
		Reader sampleXml = new InputStreamReader(new FileInputStream(fileName), fileEncoding);		
		
		Aggregator aggregator = new Aggregator();
		aggregator.readXml(personXml, sampleXml);

		List<SampleType> samples = aggregator.aggregateSamples();
		
		int count = 0;
		for (SampleType sample :samples) {
			count++;
			// Source system and creation date come from the file's metadata, so they are the same
			// for every job from one file; only the survey id and the sample differ.
			ImportJob importJob = new ImportJob(calculateSurveyId(sample), taxonListId, aggregator.getMetaDataType().getSourceSystem(),aggregator.getMetaDataType().getCreationDate(), sample);
			importJobDao.persist(importJob);
			// Logs progress after every 100th job (100, 200, ...); a final count that is not a
			// multiple of 100 is not logged.
			if ( count%100== 0 ) {
				LOGGER.info("Persisted "+count+" import jobs.");
			}
		}
	}

	/**
	 * For example, project "A" with an entry A→7 gives 7; project "B" with no entry, or a blank or
	 * null project, gives the default. surveyIds must be set before any sample with a non-blank
	 * project is seen.
	 */
	private int calculateSurveyId(SampleType sample) {
		if(StringUtils.isNotBlank(sample.getProject())){
			Integer surveyId = surveyIds.get(sample.getProject());
			return surveyId != null ? surveyId : defaultSurveyId;
		}
		return defaultSurveyId;
	}
	
	
	public void setDefaultSurveyId(int surveyId) {
		defaultSurveyId = surveyId;
	}
	public void setTaxonListId(int taxonListId) {
		this.taxonListId = taxonListId;
	}

	/**
	 * @param surveyIds a map of a project key pointing to a surveyId.
	 */
	public void setSurveyIds(Map<String, Integer> surveyIds) {
		this.surveyIds = surveyIds;
	}

}
