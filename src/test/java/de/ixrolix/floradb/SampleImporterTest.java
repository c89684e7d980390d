/*
 * Tests SampleImporter.map, which turns a BDE position into a Position. DE-MTB positions become
 * the Gauss-Krüger centre of the sheet or quadrant, EPSG-4326 positions are read from a WKT point,
 * and any other input fails.
 */
package de.ixrolix.floradb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.ixrolix.botanik.floradb.types.Position;

import org.junit.Test;
import org.torvovan.bde.model.PositionType;
import org.torvovan.mysqldb.exception.FloraDbException;
import org.torvovan.position.PositionFactory;

public class SampleImporterTest {

	/**
	 * Uses a new importer per call with a real PositionFactory, so MTB positions go through
	 * MTBHelper.
	 */
	private static Position map(String srefSystem, String mtb, String wkt) {
		SampleImporter sampleImporter = new SampleImporter();
		sampleImporter.setPositionFactory(new PositionFactory());
		PositionType position = new PositionType();
		position.setSrefSystem(srefSystem);
		position.setMtb(mtb);
		position.setWkt(wkt);
		return sampleImporter.map(position);
	}

	/**
	 * For 3546/12, row 35 gives a north edge of 52.5° and column 46 a west edge of 13°20'.
	 * Quadrants 1 and then 2 halve the size twice and shift it east by 2.5', so the centre is
	 * about 52.4875° N, 13.3958° E, and 31464 + round(13.3958 / 3) = 31468.
	 */
	@Test
	public void mapsAnMtbToTheCentreOfItsQuadrant() {
		Position position = map("DE-MTB", "3546/12", null);
		assertEquals(31468, position.getEpsg());
		assertEquals(4594804.236, position.getX(), 0.01);
		assertEquals(5817905.636, position.getY(), 0.01);
		assertEquals("3546/12", position.getMtb());
	}

	/**
	 * A WKT point in EPSG 4326 is kept as given, with x the longitude and y the latitude, and no
	 * MTB.
	 */
	@Test
	public void mapsAWktPoint() {
		Position position = map("EPSG-4326", null, "POINT(13.4 52.5)");
		assertEquals(4326, position.getEpsg());
		assertEquals(13.4, position.getX(), 0);
		assertEquals(52.5, position.getY(), 0);
		assertNull(position.getMtb());
	}

	/**
	 * A LINESTRING is valid WKT but not a point, so it is refused just as the unparsable text
	 * below is.
	 */
	@Test(expected = FloraDbException.class)
	public void rejectsAWktThatIsNoPoint() {
		map("EPSG-4326", null, "LINESTRING(13.4 52.5, 13.5 52.6)");
	}

	@Test(expected = FloraDbException.class)
	public void rejectsUnreadableWkt() {
		map("EPSG-4326", null, "POINT(13.4");
	}

	/**
	 * GK3 is not a reference system that map knows, which gives IllegalArgumentException rather
	 * than FloraDbException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void rejectsAnUnknownSrefSystem() {
		map("GK3", null, "POINT(3500000 5800000)");
	}
}
