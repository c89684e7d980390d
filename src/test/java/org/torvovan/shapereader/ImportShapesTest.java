/*
 * Runs the shapefile importer end to end on a bundled shapefile and checks the SQL file it leaves
 * in the working directory: the line count, the quoting of ids, and the point and polygon
 * coordinates, each compared within one metre. assertCoordinates pulls the large decimals out of a
 * piece of a line in order and matches them against the expected list.
 */
package org.torvovan.shapereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ImportShapesTest {

	/**
	 * Only numbers with at least six integer digits and a fraction match, so projected coordinates
	 * such as 1002692.15 are picked up while four-digit sheet numbers inside the ids are skipped.
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d{6,}\\.\\d+");

	/** Compares the numbers of the text, in their order, with the expected ones within a metre. */
	private static void assertCoordinates(double[] expected, String text) {
		Matcher matcher = NUMBER.matcher(text);
		for (double value : expected) {
			// Too few numbers fail with the whole text as the message; numbers beyond the expected
			// ones are ignored.
			assertTrue(text, matcher.find());
			assertEquals(text, value, Double.parseDouble(matcher.group()), 1.0);
		}
	}

	@Test
	public void writesOneInsertPerShapeIn900913() throws Exception {
		// two polygons in Gauss-Krueger zone 3, written by ogr2ogr; expected values from cs2cs
		ImportShapes.main(new String[] { ImportShapesTest.class.getResource("/shapes/biotope.shp").toString() });

		// Two shapes give four lines, two per shape with the VALUES on the second, hence indices 1
		// and 3.
		List<String> lines = Files.readAllLines(Paths.get("biotope.sql"));
		assertEquals(4, lines.size());
		assertTrue(lines.get(1).startsWith("\tVALUES ('3546NO0001', '3546NO0001', '1002692.15"));
		// Splitting at ST_geomFromText gives the leading values (index 0, which already holds a
		// coordinate), then the point (index 1), then the polygon ring (index 2), which closes on
		// its first vertex.
		String[] first = lines.get(1).split("ST_geomFromText");
		assertCoordinates(new double[] { 1002692.150, 6861813.965 }, first[0]);
		assertCoordinates(new double[] { 1002692.150, 6861813.965 }, first[1]);
		assertCoordinates(new double[] { 1001875.417, 6860995.232, 1001875.417, 6862632.809, 1003509.049, 6862632.642,
				1003508.718, 6860995.066, 1001875.417, 6860995.232 }, first[2]);

		// The id holds an apostrophe, which appears doubled as SQL string literals require.
		assertTrue(lines.get(3).contains("'3546NO''0002', '3546NO''0002'"));
		assertTrue(lines.get(3).contains("'BB-BK-3546NO''0002'"));
		String[] second = lines.get(3).split("ST_geomFromText");
		assertCoordinates(new double[] { 1019334.884, 6878460.784 }, second[1]);
		assertCoordinates(new double[] { 1018241.591, 6877369.201, 1018248.251, 6880651.292, 1021514.811, 6877361.860 },
				second[2]);
	}
}
