/*
 * Tests Aggregator, which merges BDE samples taken at the same place and date by the same
 * recorders for the same project. The first test writes the merged document, validates it against
 * bde.xsd and reads it back with StreamingXMLReader. The second feeds samples to the aggregator
 * directly.
 */
package de.ixrolix.floradb.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;
import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.OccurrencesType;
import org.torvovan.bde.model.PersonType;
import org.torvovan.bde.model.PositionType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.importer.StreamingXMLReader;

public class AggregatorTest {

	/**
	 * Opens a classpath resource as UTF-8 text; each call yields a fresh reader, since aggregate
	 * is given two.
	 */
	private static Reader resource(String name) {
		return new InputStreamReader(AggregatorTest.class.getResourceAsStream(name), StandardCharsets.UTF_8);
	}

	/**
	 * The same file is given as both inputs; the output is decoded as UTF-8 and must validate
	 * against the schema before its content is checked.
	 */
	@Test
	public void mergesSamplesOfTheSamePlaceDateRecordersAndProject() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Aggregator().aggregate(resource("/bde/samples.xml"), resource("/bde/samples.xml"), out);

		String xml = out.toString("UTF-8");
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(AggregatorTest.class.getResource("/bde.xsd"))
				.newValidator().validate(new StreamSource(new StringReader(xml)));
		MetaDataType metaData = StreamingXMLReader.parseMetaData(new StringReader(xml));
		assertEquals("Kartierung", metaData.getSourceSystem());
		// Persons are keyed by id so that extractSamples resolves recorder and determiner
		// references to these very objects, which assertSame checks below.
		Map<String, PersonType> persons = new HashMap<>();
		for (PersonType person : metaData.getPersons().getPerson()) {
			persons.put(person.getId(), person);
		}
		List<SampleType> samples = new ArrayList<>();
		assertEquals(2, StreamingXMLReader.extractSamples(new StringReader(xml), samples::add, persons));

		// The order of the output samples isn't fixed, so the merged sample is picked as the one
		// that kept a project; it carries two occurrences.
		SampleType merged = samples.get(0).getProject() != null ? samples.get(0) : samples.get(1);
		assertEquals("11111111-1111-1111-1111-111111111111", merged.getUuid());
		assertEquals(2, merged.getOccurrences().getOccurrence().size());
		assertSame(persons.get("p1"), merged.getRecorders().get(0));
		assertSame(persons.get("p2"), merged.getOccurrences().getOccurrence().get(0).getDeterminers().get(0));
	}

	/**
	 * Builds an otherwise empty DE-MTB sample with an empty occurrence list for addSample.
	 */
	private static SampleType sample(String uuid, String mtb, int precision) {
		SampleType sample = new SampleType();
		sample.setUuid(uuid);
		sample.setPosition(new PositionType());
		sample.getPosition().setSrefSystem("DE-MTB");
		sample.getPosition().setMtb(mtb);
		sample.getPosition().setPrecision(precision);
		sample.setOccurrences(new OccurrencesType());
		return sample;
	}

	/**
	 * The two positions differ in MTB and precision yet share a hash code, as asserted, so the
	 * aggregator must compare positions by equality and keep two samples.
	 */
	@Test
	public void keepsSamplesApartWhosePositionsShareAHashCode() {
		Aggregator aggregator = new Aggregator();
		aggregator.addSample(sample("1", "3546/12", 1000));
		aggregator.addSample(sample("2", "3546/13", 39));
		assertEquals(sample("1", "3546/12", 1000).getPosition().hashCode(), sample("2", "3546/13", 39).getPosition().hashCode());
		assertEquals(2, aggregator.aggregateSamples().size());
	}
}
