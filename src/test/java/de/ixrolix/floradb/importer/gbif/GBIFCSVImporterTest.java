/*
 * Tests GBIFCSVImporter with GBIF2xmlMapper. CSV rows are read into the mapper, which writes a BDE
 * XML file that StreamingXMLReader parses back into one sample per row. A missing required cell
 * must fail.
 */
package de.ixrolix.floradb.importer.gbif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.supercsv.exception.SuperCsvConstraintViolationException;
import org.torvovan.bde.model.OccurrenceType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.importer.StreamingXMLReader;

public class GBIFCSVImporterTest {

	/**
	 * The column order of the GBIF download that both tests build on.
	 */
	private static final String HEADER = "gbifID,taxonName,decimalLatitude,decimalLongitude,year,countryCode,basisOfRecord\n";

	@Test
	public void convertsCsvToBdeXml() throws Exception {
		GBIF2xmlMapper mapper = new GBIF2xmlMapper();
		GBIFCSVImporter.readGBIFCSV(new StringReader(HEADER
				+ "1001,Abies alba,50.25,10.5,2013,DE,HUMAN_OBSERVATION\n"
				+ "1002,Picea abies,51.0,11.75,2012,DE,HUMAN_OBSERVATION\n"), mapper);
		// The mapper writes to a path, so a temp file is used and read back with no persons to
		// resolve.
		File xml = File.createTempFile("gbif", ".xml");
		xml.deleteOnExit();
		mapper.writeToXML(xml.getPath());

		List<SampleType> samples = new ArrayList<>();
		try (FileReader reader = new FileReader(xml)) {
			assertEquals(2, StreamingXMLReader.extractSamples(reader, samples::add, new HashMap<>()));
		}
		SampleType abies = samples.get(0);
		// Latitude 50.25 and longitude 10.5 become the EPSG-4326 point POINT(10.5 50.25),
		// longitude first, and year 2013 becomes the -Y date -2013, meaning up to the end of that
		// year.
		assertEquals("EPSG-4326", abies.getPosition().getSrefSystem());
		assertEquals("POINT(10.5 50.25)", abies.getPosition().getWkt());
		assertEquals("-Y", abies.getDate().getType());
		assertEquals("-2013", abies.getDate().getValue());
		OccurrenceType abiesAlba = abies.getOccurrences().getOccurrence().get(0);
		assertEquals("Abies alba", abiesAlba.getName());
		// Abies alba gets taxon ref 1 in GermanSL, while Picea abies is left without a ref.
		assertEquals("1", abiesAlba.getTaxonRef());
		assertEquals("GermanSL", abiesAlba.getTaxonRefList());
		assertEquals("POINT(11.75 51.0)", samples.get(1).getPosition().getWkt());
		assertNull(samples.get(1).getOccurrences().getOccurrence().get(0).getTaxonRef());
	}

	/**
	 * An empty taxonName cell in a required column makes the CSV reader throw.
	 */
	@Test(expected = SuperCsvConstraintViolationException.class)
	public void rejectsAnEmptyRequiredCell() throws Exception {
		GBIFCSVImporter.readGBIFCSV(new StringReader(HEADER + "1001,,50.25,10.5,2013,DE,HUMAN_OBSERVATION\n"),
				new GBIF2xmlMapper());
	}
}
