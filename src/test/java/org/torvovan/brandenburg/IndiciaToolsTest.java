/*
 * Tests the Brandenburg Indicia tools against a PostgreSQL database seeded with a user, a website,
 * a survey, a taxon list, two taxa and their attributes, plus the locations ImportShapes writes
 * from a biotope shapefile. ImportBiotopKartierung loads a biotope-mapping DBF, FixCoordinates
 * moves zone-5 samples stored as 31468, and FindMissingTaxa lists DBF taxa that have no match.
 */
package org.torvovan.brandenburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.Test;
import org.torvovan.shapereader.ImportShapes;
import org.torvovan.test.TestDatabases;

public class IndiciaToolsTest {

	/**
	 * Website 2 and survey 6 are what imported samples and occurrences refer to; taxa 101 and 102
	 * enter the list as taxa_taxon_lists 11 and 12, and sample attribute 27 and occurrence
	 * attributes 10 and 11 receive the imported values.
	 */
	private static final String SEED = "INSERT INTO indicia.users (id) VALUES (1);"
			+ " INSERT INTO indicia.websites (id) VALUES (2);"
			+ " INSERT INTO indicia.surveys (id, website_id, created_by_id) VALUES (6, 2, 1);"
			+ " INSERT INTO indicia.taxon_lists (id) VALUES (1);"
			+ " INSERT INTO indicia.taxa (id, external_key) VALUES (1, '101'), (2, '102');"
			+ " INSERT INTO indicia.taxa_taxon_lists (id, taxon_list_id, taxon_id) VALUES (11, 1, 1), (12, 1, 2);"
			+ " INSERT INTO indicia.sample_attributes (id) VALUES (27);"
			+ " INSERT INTO indicia.occurrence_attributes (id) VALUES (10), (11);";

	/**
	 * Creates the database, seeds it, runs ImportShapes to write biotope.sql into the working
	 * directory, and executes that file statement by statement, split at a semicolon followed by a
	 * newline.
	 */
	private static String createIndicia(String name) throws Exception {
		String url = TestDatabases.createPostgres(name, "/sql/indicia.sql");
		try (Connection connection = DriverManager.getConnection(url)) {
			connection.createStatement().execute(SEED);
			// the locations as ImportShapes writes them
			ImportShapes.main(new String[] { IndiciaToolsTest.class.getResource("/shapes/biotope.shp").toString() });
			for (String line : Files.readString(new File("biotope.sql").toPath()).split(";\n")) {
				connection.createStatement().execute(line);
			}
		}
		return url;
	}


	/** A biotope-mapping DBF: fk_ident, fk_bogen, fk_arten, fk_deck, datum, bemerkung. */
	private static File writeDbf() throws Exception {
		File dbf = File.createTempFile("bbk_flora", ".dbf");
		dbf.deleteOnExit();
		String[] names = { "FK_IDENT", "FK_BOGEN", "FK_ARTEN", "FK_DECK", "DATUM", "BEMERKUNG" };
		DBFField[] fields = new DBFField[names.length];
		for (int i = 0; i < names.length; i++) {
			// Every column is text of width 30, the date and cover included.
			fields[i] = new DBFField(names[i], DBFDataType.CHARACTER, 30);
		}
		try (FileOutputStream out = new FileOutputStream(dbf)) {
			DBFWriter writer = new DBFWriter(out);
			writer.setFields(fields);
			// One biotope with three species: ACERCAMP with cover 2 and a remark, RUBUGRAT with
			// neither, and ABCDEFGH, which no taxon matches.
			writer.addRecord(new Object[] { "3546NO0001", "1", "ACERCAMP", "2", "15.06.2010", "am Weg" });
			writer.addRecord(new Object[] { "3546NO0001", "1", "RUBUGRAT", "", "15.06.2010", "" });
			writer.addRecord(new Object[] { "3546NO0001", "1", "ABCDEFGH", "1", "15.06.2010", "" });
			writer.close();
		}
		return dbf;
	}

	/**
	 * Runs the importer twice, each time in its own JVM with a Hibernate properties file pointing
	 * at the test database; both runs must exit 0 and log the unmatched code, and the results
	 * below show a single copy of everything.
	 */
	@Test
	public void importBiotopKartierungImportsTheDbf() throws Exception {
		String url = createIndicia("indicia_import");
		File properties = File.createTempFile("indicia", ".properties");
		properties.deleteOnExit();
		Files.write(properties.toPath(), List.of("hibernate.connection.url=" + url, "hibernate.connection.username=postgres",
				"hibernate.connection.password=", "hibernate.default_schema=indicia"));
		String dbf = writeDbf().getPath();
		for (int run = 0; run < 2; run++) {
			File log = new File("importBiotopKartierung.log");
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "-Dinput.file=" + dbf, ImportBiotopKartierung.class.getName(),
					"-d", properties.getPath()).redirectOutput(log).redirectErrorStream(true).start();
			assertEquals(0, process.waitFor());
			assertTrue(Files.readString(log.toPath()).contains("ABCDEFGH not found"));
		}

		// A single sample, keyed BB-BK plus the DBF ident, with the D date 15.06.2010, in survey
		// 6, whose geometry equals the boundary of the location named after that ident.
		assertEquals("BB-BK-3546NO0001,2010-06-15,2010-06-15,D,1002692.150284374, 6861813.965057706,900913,3546NO0001,6,t",
				TestDatabases.query(url, "SELECT s.external_key, date_start, date_end, date_type, entered_sref, entered_sref_system,"
						+ " location_name, survey_id, ST_Equals(geom, l.boundary_geom) FROM indicia.samples s"
						+ " JOIN indicia.locations l ON l.id = s.location_id"));
		// Sample attribute 27 gets a 36-character text.
		assertEquals("27,36", TestDatabases.query(url, "SELECT sample_attribute_id, LENGTH(text_value) FROM indicia.sample_attribute_values"));
		// ACERCAMP and RUBUGRAT become occurrences of list entries 11 and 12 on website 2; only
		// the first keeps its remark.
		assertEquals("11,2,am Weg|12,2,null", TestDatabases.query(url, "SELECT taxa_taxon_list_id, website_id, comment FROM indicia.occurrences ORDER BY id"));
		// Attribute 10 gets a 36-character text on each occurrence; attribute 11 holds the cover
		// as an integer and has no row where the cover cell is empty.
		assertEquals("11,10,36,null|11,11,null,2|12,10,36,null", TestDatabases.query(url, "SELECT o.taxa_taxon_list_id, occurrence_attribute_id,"
				+ " LENGTH(text_value), int_value FROM indicia.occurrence_attribute_values v"
				+ " JOIN indicia.occurrences o ON o.id = v.occurrence_id ORDER BY o.id, occurrence_attribute_id"));
	}

	/** Samples 1, 2, ... of survey 6 stored as 31468 at POINT(i i), with these entered srefs. */
	private static void insertSamples(String url, String... srefs) throws Exception {
		try (Connection connection = DriverManager.getConnection(url)) {
			for (int i = 1; i <= srefs.length; i++) {
				// Sample i gets the geometry POINT(i i) in SRID 900913 while its sref system says
				// 31468, so a fixed geometry shows up as a change away from (i, i).
				connection.createStatement().execute("INSERT INTO indicia.samples (id, survey_id, entered_sref, entered_sref_system,"
						+ " geom, created_on, created_by_id, updated_on, updated_by_id) VALUES (" + i + ", 6, '" + srefs[i - 1]
						+ "', '31468', ST_GeomFromText('POINT(" + i + " " + i + ")', 900913), now(), 1, now(), 1)");
			}
		}
	}

	/**
	 * Sample 1's Rechtswert 5434926 starts with zone digit 5, so it is expected to become 31469
	 * with a reprojected geometry; sample 2, at 4594804 in zone 4, stays 31468 at POINT(2 2).
	 */
	@Test
	public void fixCoordinatesMovesZone5SamplesStoredAs31468() throws Exception {
		String url = createIndicia("indicia_fix");
		insertSamples(url, "5434926, 5708933", "4594804, 5817906");
		FixCoordinates.main(new String[] { "-u", "postgres", "-U", url, "-p", "trust", "-S", "indicia" });

		// 5434926, 5708933 from EPSG:31469 to 900913 with cs2cs: 1565228.17 6712224.66
		assertEquals("1,31469,1565228.17,6712224.66,900913|2,31468,2.00,2.00,900913", TestDatabases.query(url,
				"SELECT id, entered_sref_system, ROUND(ST_X(geom)::numeric, 2), ROUND(ST_Y(geom)::numeric, 2), ST_SRID(geom)"
						+ " FROM indicia.samples ORDER BY id"));
	}

	/**
	 * The second sref, with a semicolon, is not a point; the expected result is that nothing is
	 * changed, not even sample 1, and that the error is logged.
	 */
	@Test
	public void fixCoordinatesFixesNoSampleAndSaysSoWhenOneSrefIsNoPoint() throws Exception {
		String url = createIndicia("indicia_fix_fails");
		insertSamples(url, "5434926, 5708933", "5434926; 5708933");
		// a JVM of its own: the Hibernate session factory of this one is bound to the other FixCoordinates test's database
		File log = new File("fixCoordinates.log");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), FixCoordinates.class.getName(), "-u", "postgres", "-U", url,
				"-p", "trust", "-S", "indicia").redirectOutput(log).redirectErrorStream(true).start();
		// The exit code isn't checked; only the log and the untouched rows are.
		process.waitFor();

		assertTrue(Files.readString(log.toPath()).contains("ERROR CoordinateFixer - No sample fixed"));
		assertEquals("1,31468|2,31468", TestDatabases.query(url, "SELECT id, entered_sref_system FROM indicia.samples ORDER BY id"));
	}

	/**
	 * FindMissingTaxa reads the DBF named by input.file and prints its findings to System.out,
	 * which is captured here and restored in finally.
	 */
	@Test
	public void findMissingTaxaListsTheUnmappedTaxa() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("input.file", writeDbf().getPath());
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			FindMissingTaxa.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("input.file");
		}
		// Of the three codes in the DBF, two are mapped and ABCDEFGH is listed as unmapped.
		assertEquals("mapped taxa: 2\nunmapped taxa: 1\nABCDEFGH\n", printed.toString("UTF-8"));
	}
}
