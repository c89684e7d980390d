/*
 * Runs a two-stage XML import. Person metadata is read first and each person is imported. Then
 * samples are streamed into a bounded queue that a set of worker runnables drains. Before any
 * worker starts, the person importer's key map, the metadata's creation date and source system,
 * and the configured ids go into the single shared sample importer, so every worker uses that one
 * configured instance. doImport reads personReader and then sampleReader, so both setters are
 * called before it.
 */
package de.ixrolix.floradb;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.PersonType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.importer.StreamingXMLReader;

public class ImportManager implements ApplicationContextAware {

  private final static Logger LOGGER = Logger.getLogger(ImportManager.class);

  private Reader personReader;
  private Reader sampleReader;
  private StreamingXMLReader xmlReader;

  private ApplicationContext applicationContext;

  // blocking queue is set to a max capacity of 10

  private BlockingQueue<SampleType> sampleQueue = new LinkedBlockingQueue<>(10);

  /**
   * Sets how many workers doImport starts; with zero or less none start, and nothing takes samples
   * off the queue.
   */
  private int threads;
  private int taxonList;
  private int surveyId;
  private int websiteId;

  /**
   * Holds the runnables, not the Thread objects, so each can be told to stop after parsing ends.
   */
  private Set<ImporterThread> importerThreads = new HashSet<>();

  @Autowired
  private SampleImporter sampleImporter;

  @Autowired
  private PersonImporter personImporter;

  public void doImport() throws XMLStreamException, JAXBException,
      XPathExpressionException, IOException {

    xmlReader = new StreamingXMLReader();
    // read person meta data via streaming
    MetaDataType metaDataType = StreamingXMLReader.parseMetaData(personReader);

    // Keyed by person id, so a repeated id replaces the earlier entry, although both were passed
    // to the person importer.
    Map<String, PersonType> personsMap = new HashMap<>();
    for (PersonType personToImport : metaDataType.getPersons().getPerson()) {
      personImporter.doImport(personToImport);
      personsMap.put(personToImport.getId(), personToImport);
    }

    // configure sample importer
    sampleImporter.setPersonKeyMap(personImporter.getPersonKeyMap());
    sampleImporter.setImportFileCreatation(metaDataType.getCreationDate().toLocalDateTime());
    sampleImporter.setSourceSystem(metaDataType.getSourceSystem());
    sampleImporter.setTaxonList(taxonList);
    sampleImporter.setWebsiteId(websiteId);
    sampleImporter.setSurveyId(surveyId);

    // start threads
    for (int i = 1; i <= threads; i++) {
      ImporterThread importerThread = new ImporterThread();
      importerThread.setSampleQueue(sampleQueue);
      importerThread.setSampleImporter(sampleImporter);
      Thread thread = new Thread(importerThread);
      thread.start();
      importerThreads.add(importerThread);
    }

    long counter = StreamingXMLReader.extractSamples(sampleReader,
        new StreamingXMLReader.FoundSample() {
          @Override
          public void processSample(SampleType element) {

            try {
              // put waits while the queue is full; if the wait is interrupted, the sample is
              // logged and not queued.
              sampleQueue.put(element);
              LOGGER.info("Added sample to import queue. New size: "
                  + sampleQueue.size());
            } catch (InterruptedException e) {
              LOGGER.error("failure to add sample to import queue", e);
            }
          }
        }, personsMap);

    LOGGER.info("Added all (" + counter
        + ") samples to queue. Telling threads to stop when queue is empty.");
    // let the worker threads stop once the queue is empty
    for (ImporterThread importerThread : importerThreads) {
      // The threads are not joined, so doImport can return while workers are still importing
      // queued samples.
      importerThread.stop();
    }
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext)
      throws BeansException {
    this.applicationContext = applicationContext;
  }

  public void setThreads(int threads) {
    this.threads = threads;
  }

  public void setWebsiteId(int websiteId) {
    this.websiteId = websiteId;
  }

  public void setSurveyId(int surveyId) {
    this.surveyId = surveyId;
  }

  public void setTaxonList(int taxonList) {
    this.taxonList = taxonList;
  }

  public void setPersonReader(Reader reader) {
    this.personReader = reader;
  }

  public void setSampleReader(Reader sampleReader) {
    this.sampleReader = sampleReader;
  }
}
