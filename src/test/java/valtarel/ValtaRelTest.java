/*
 * Runs the grid importer against a fresh MariaDB holding two known taxa and a five-line CSV,
 * passing the database URL and file path through system properties. It then checks that only two
 * records reach the target table, each with its sheet, quadrant, centre and uncertainty.
 */
package valtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;
import org.torvovan.test.TestDatabases;

public class ValtaRelTest {

	@Test
	public void insertsGridRecordsOfKnownTaxa() throws Exception {
		String url = TestDatabases.createMariaDb("floradaten_test", "/sql/floradaten.sql");
		try (Connection connection = DriverManager.getConnection(url)) {
			connection.createStatement().execute(
					"INSERT INTO GermanSL1_2 (TAXNR, TAXNAME) VALUES (4711, 'Rubus nessensis'), (4712, 'Rubus gratus')");
		}
		File csv = File.createTempFile("grid", ".csv");
		csv.deleteOnExit();
		// Beyond the two valid records come a repeat of the first, an unknown taxon and a
		// three-digit sheet; none of these adds a row.
		Files.write(csv.toPath(), Arrays.asList("Rubus nessensis;3546.12", "Rubus gratus;4450.34", "Rubus nessensis;3546.12",
				"Rubus ignotus;3546.11", "Rubus nessensis;354.12"));
		System.setProperty("db.url", url);
		System.setProperty("input.file", csv.getPath());
		// The properties are cleared in finally so that a failing import doesn't leave them set
		// for later tests in the same JVM.
		try {
			ValtaRel.main(new String[0]);
		} finally {
			System.clearProperty("db.url");
			System.clearProperty("input.file");
		}

		try (Connection connection = DriverManager.getConnection(url)) {
			ResultSet rs = connection.createStatement().executeQuery(
					"SELECT TAXNR, MTB, QU, HW, RW, UNSCH FROM hoeherePflanzen_daten ORDER BY TAXNR");
			// centres (zones 4 and 5) and distances to the north-west corner, worked out with cs2cs
			int[][] expected = { { 4711, 3546, 12, 5817906, 4594804, 1984 }, { 4712, 4450, 34, 5708933, 5434926, 2006 } };
			for (int[] row : expected) {
				// The result of next is not checked here, so a missing row fails at getInt instead
				// of at an assertion.
				rs.next();
				for (int i = 0; i < row.length; i++) {
					assertEquals(row[i], rs.getInt(i + 1));
				}
			}
			assertFalse(rs.next());
		}
	}
}
