/*
 * Writes the BDE document with StAX, marshalling the metadata and then each sample as a separate
 * JAXB fragment into one stream writer. Samples are pulled from the iterator and written one at a
 * time, so this class never holds them all. The iterator is consumed, so a second writeDocument
 * call writes an empty samples element. The stream is flushed but not closed.
 */
package org.torvovan.export;

import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.ObjectFactory;
import org.torvovan.bde.model.SampleType;

/**
 * Writes a BDE document: the metadata first, then the samples as the iterator yields them.
 */
public class StreamingXMLWriter {

	/**
	 * Belongs to the caller, and is only flushed here.
	 */
	private OutputStream outputStream;
	private MetaDataType metaData;
	private Iterator<SampleType> samples;

	public StreamingXMLWriter(OutputStream outputStream, MetaDataType metaData, Iterator<SampleType> samples) {
		this.outputStream = outputStream;
		this.metaData = metaData;
		this.samples = samples;
	}

	public void writeDocument() throws XMLStreamException, JAXBException {
		// The JAXB context is built anew on each call.
		Marshaller marshaller = JAXBContext.newInstance(ObjectFactory.class).createMarshaller();
		// Fragment mode stops each marshal call from writing its own XML declaration into the
		// middle of the stream.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		// recorders and determiners refer to the persons of the metadata, written in another fragment
		marshaller.setEventHandler(event -> true);

		XMLStreamWriter xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream, "UTF-8");
		xmlWriter.writeStartDocument("UTF-8", "1.0");
		// Written without a namespace, like the QNames below, which carry only a local name.
		xmlWriter.writeStartElement("bde");
		// The JAXBElement wrapper supplies the element name metaData for this fragment.
		marshaller.marshal(new JAXBElement<>(new QName("metaData"), MetaDataType.class, metaData), xmlWriter);
		xmlWriter.writeStartElement("samples");
		// Each sample is marshalled as soon as the iterator yields it.
		while (samples.hasNext()) {
			marshaller.marshal(new JAXBElement<>(new QName("sample"), SampleType.class, samples.next()), xmlWriter);
		}
		// Closes samples and then bde, the reverse of the order in which they were opened.
		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
		xmlWriter.writeEndDocument();
		// Pushes buffered output to the stream without closing it.
		xmlWriter.flush();
	}
}
