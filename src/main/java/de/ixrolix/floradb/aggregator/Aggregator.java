/*
 * Groups samples read from XML by a key of position, recorders, date and project, then merges each
 * group into a single sample and writes the result back out as XML. readXml must run before
 * aggregateSamples: it parses the metadata, builds a person lookup by id, and passes every
 * extracted sample to addSample through a callback. aggregate chains reading, merging and
 * streaming output. sampleMap and metaDataType are instance state that is never cleared, so
 * repeated reads add to the same groups.
 */
package de.ixrolix.floradb.aggregator;

import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.PersonType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.export.StreamingXMLWriter;
import org.torvovan.importer.StreamingXMLReader;

/**
 * Provides an aggregator to group similar samples and joins their occurences.
 */
public class Aggregator {
	
	private static final Logger LOGGER = Logger.getLogger(Aggregator.class);
	
	
	
	/**
	 * A Map of a key consisting of position, recorders, date and project to a Set of Samples.
	 */
	private Map<List<Object>,Set<SampleType>> sampleMap  = new HashMap<>();
	private MetaDataType metaDataType;

	public void addSample(SampleType sample) {
		List<Object> sampleKey = createKey(sample);
		
		Set<SampleType> sampleSet = sampleMap.get(sampleKey);
		if ( sampleSet == null ) {
			sampleSet = new HashSet<>();
			sampleMap.put(sampleKey,sampleSet);
		}
		sampleSet.add(sample);
		
		// The size counts groups, not samples, so a sample joining an existing group at size 100
		// logs the same message again.
		if ( sampleMap.size()%100== 0 ) {
			LOGGER.info("Read "+sampleMap.size()+" samples.");
		}
	}

	/**
	 * Grouping relies on List.equals and hashCode, so two samples share a group only when all four
	 * values are equal under their own equals.
	 */
	protected List<Object> createKey(SampleType sample) {
		return Arrays.asList(sample.getPosition(), sample.getRecorders(), sample.getDate(), sample.getProject());
	}

	
	public Map<List<Object>,Set<SampleType>> getSampleMap() {
		return sampleMap;
	}

	public List<SampleType> aggregateSamples() {
		LOGGER.debug("Start aggreagting "+sampleMap.values().size()+" samples." );
	
		List<SampleType> samples = new ArrayList<>(sampleMap.size());
		
		for (Set<SampleType> sampleSet: sampleMap.values()) {
			List<SampleType> orderedSampleTypes = orderSamples(sampleSet);
			Iterator<SampleType> iterator = orderedSampleTypes.iterator();
			// Sets are created only when a sample is added, so every set has at least one element
			// and next() cannot fail here.
			SampleType firstSample = iterator.next();
			while ( iterator.hasNext() ) {
				SampleType sampleType = iterator.next();
				// Occurrences are appended in place to the first sample's list without removing
				// duplicates; the other samples in the group are then discarded.
				firstSample.getOccurrences().getOccurrence().addAll(sampleType.getOccurrences().getOccurrence());
			}
			samples.add(firstSample);
		}
		
		LOGGER.info("Finisched aggregating samples. There are now "+samples.size()+" samples." );
		return samples;
	}

	public List<SampleType> orderSamples(Collection<SampleType> sampleSet) {
		List<SampleType> orderedSampleTypes= new ArrayList<>(sampleSet);
		// Sorting by UUID makes the surviving sample the one with the smallest UUID, independent
		// of HashSet iteration order.
		Collections.sort(orderedSampleTypes,new Comparator<SampleType>() {

			@Override
			public int compare(SampleType sample1, SampleType sample2) {
				return sample1.getUuid().compareTo(sample2.getUuid());
			}
			
		});
		return orderedSampleTypes;
	}
	
	
	public void aggregate(Reader personXml,Reader sampleXml, OutputStream outputStream) throws XMLStreamException, JAXBException, XPathExpressionException  {
		readXml(personXml, sampleXml);
		// The merged samples are handed to the writer as an iterator together with the metadata
		// from the person XML.
		StreamingXMLWriter xmlWriter = new StreamingXMLWriter(outputStream,metaDataType,aggregateSamples().iterator());
		xmlWriter.writeDocument();
	}


	public void readXml(Reader personXml, Reader sampleXml)
			throws XMLStreamException, JAXBException,
			XPathExpressionException {
		metaDataType=StreamingXMLReader.parseMetaData(personXml);
		
		Map<String,PersonType> personsMap = new HashMap<String,PersonType>();
		
		// The person map lets the sample reader resolve person ids in the sample XML.
		for (PersonType personToImport : metaDataType.getPersons().getPerson()) {
			personsMap.put(personToImport.getId(), personToImport);
		}
		
		StreamingXMLReader.extractSamples(sampleXml, new StreamingXMLReader.FoundSample() {
			@Override
			public void processSample(SampleType element) {
				addSample(element);
			}
		}, personsMap);
	}
	public MetaDataType getMetaDataType() {
		return metaDataType;
	}
	
	
	
}
