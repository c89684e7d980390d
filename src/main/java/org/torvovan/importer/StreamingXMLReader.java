package org.torvovan.importer;

import com.sun.xml.bind.IDResolver;

import java.io.Reader;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.ObjectFactory;
import org.torvovan.bde.model.PersonType;
import org.torvovan.bde.model.SampleType;

/**
 * Reads a BDE document with StAX: the metadata at once, the samples one at a time.
 */
public class StreamingXMLReader {

	public interface FoundSample {
		void processSample(SampleType element);
	}

	private static JAXBContext jaxbContext;

	/**
	 * The context is built once and then shared. The lock stops two threads from building it at
	 * the same time. Unmarshallers are still created per call.
	 */
	static synchronized JAXBContext getContext() throws JAXBException {
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
		}
		return jaxbContext;
	}

	private static XMLStreamReader createReader(Reader reader) throws XMLStreamException {
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// BDE documents have no DTD: one is ignored, and no external entity read
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		return inputFactory.createXMLStreamReader(reader);
	}

	/**
	 * Returns the reader positioned on the next start tag with this local name, or null at the end
	 * of the document. The current event counts as a match.
	 */
	private static XMLStreamReader moveTo(XMLStreamReader xmlReader, String elementName) throws XMLStreamException {
		// after an unmarshalled element the reader already stands on the next event
		while (xmlReader.getEventType() != XMLStreamConstants.START_ELEMENT
				|| !elementName.equals(xmlReader.getLocalName())) {
			if (!xmlReader.hasNext()) {
				return null;
			}
			xmlReader.next();
		}
		return xmlReader;
	}

	public static MetaDataType parseMetaData(Reader reader) throws XMLStreamException, JAXBException {
		XMLStreamReader xmlReader = createReader(reader);
		try {
			if (moveTo(xmlReader, "metaData") == null) {
				throw new XMLStreamException("No metaData element found");
			}
			// Unmarshals only the metaData element. The samples that follow are not read.
			return getContext().createUnmarshaller().unmarshal(xmlReader, MetaDataType.class).getValue();
		} finally {
			xmlReader.close();
		}
	}

	/**
	 * Hands each sample to foundSample, its recorders and determiners resolved to the persons of the map.
	 *
	 * @return the number of samples read
	 */
	public static long extractSamples(Reader reader, FoundSample foundSample, final Map<String, PersonType> persons)
			throws XMLStreamException, JAXBException {
		Unmarshaller unmarshaller = getContext().createUnmarshaller();
		// Person references are resolved from the given map, not from ids bound in this document,
		// so bind does nothing. An id missing from the map resolves to null.
		unmarshaller.setProperty(IDResolver.class.getName(), new IDResolver() {
			@Override
			public void bind(String id, Object obj) {
			}

			@Override
			public Callable<?> resolve(final String id, @SuppressWarnings("rawtypes") Class targetType) {
				return () -> persons.get(id);
			}
		});

		XMLStreamReader xmlReader = createReader(reader);
		long count = 0;
		try {
			// Each unmarshal call consumes one sample element, so samples are handed on one at a
			// time and never held together.
			while (moveTo(xmlReader, "sample") != null) {
				foundSample.processSample(unmarshaller.unmarshal(xmlReader, SampleType.class).getValue());
				count++;
			}
		} finally {
			xmlReader.close();
		}
		return count;
	}
}
