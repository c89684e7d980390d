/*
 * Runs the BDE import end to end against FloraDB test databases. ImportFileLoader turns a BDE file
 * into stored jobs under the import directory's NEW folder, and an importer then runs them against
 * the database named by the db.url system property. SQL queries then check the persons, samples,
 * comments and occurrences that were written. The first test also checks where the job files end
 * up, the second that jobs from many files keep each file's recorder, and the third that two runs
 * of a separate importer process add nothing twice.
 */
package de.ixrolix.floradb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ixrolix.floradb.importer.ImportFileLoader;
import de.ixrolix.floradb.importer.ImportFileLoaderTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.torvovan.test.TestDatabases;

public class FloraDbImportTest {


	/**
	 * Lists each occurrence with its taxon key and determiner, ordered by uuid; the LEFT JOIN
	 * keeps occurrences without a determiner, whose name shows as null.
	 */
	private static final String OCCURRENCES = "SELECT o.uuid, t.external_key, p.last_name FROM occurrence o"
			+ " JOIN taxon t ON t.id = o.taxon_id LEFT JOIN person p ON p.id = o.determiner_id ORDER BY o.uuid";

	/**
	 * The loader aggregates the file first, so sample 2222... is merged into 1111... and only the
	 * jobs for 1111... and 3333... are stored and run.
	 */
	@Test
	public void importerRunsTheStoredJobs() throws Exception {
		// taxon 1 (Abies alba, in sample 3333...) is missing: that job fails
		String url = TestDatabases.createFloraDb("floradb_jobs", "101", "102");
		Path importPath = Files.createTempDirectory("import");
		ImportFileLoader.main(new String[] { importPath.toString(), ImportFileLoaderTest.SAMPLES, "UTF-8" });
		// The importer takes its database from db.url; clearing it in finally keeps the property
		// from leaking into later tests in this JVM.
		System.setProperty("db.url", url);
		try {
			de.ixrolix.floradb.importer.Importer.main(new String[] { importPath.toString() });
		} finally {
			System.clearProperty("db.url");
		}

		assertEquals("Beispiel,Erika,erika@example.org|Muster,Hans,null",
				TestDatabases.query(url, "SELECT last_name, first_name, email FROM person ORDER BY last_name"));
		// Sample 1111... was given as MTB 3546/12, so it is stored in zone EPSG 31468 at the
		// quadrant centre (rounded to 4594804, 5817906), and its D date gives the same start and
		// end day.
		assertEquals("11111111-1111-1111-1111-111111111111,5,1,31468,3546/12,4594804,5817906,2014-06-21,2014-06-21,D,Beispiel",
				TestDatabases.query(url, "SELECT s.uuid, website_id, survey_id, epsg, mtb, ROUND(x), ROUND(y), date_start, date_end, date_type,"
						+ " p.last_name FROM sample s JOIN person p ON p.id = s.recorder_id"));
		// The first comment is the one the import adds, naming the source system and the job time;
		// the sample's own comment follows it, since the rows are ordered by id.
		assertEquals("Created by import from Kartierung - 2015-03-01T10:15|Waldrand",
				TestDatabases.query(url, "SELECT comment FROM sample_comment ORDER BY id"));
		assertEquals("aaaaaaaa-0000-0000-0000-000000000001,101,Muster|aaaaaaaa-0000-0000-0000-000000000002,102,null",
				TestDatabases.query(url, OCCURRENCES));

		// Jobs are filed as job time/source system/uuid.xml and moved from NEW to SUCCESS or
		// FAILURE, leaving NEW without files; the failed job's file carries the error message.
		String jobDir = "2015-03-01-10-15/Kartierung/";
		assertTrue(Files.exists(importPath.resolve("SUCCESS/" + jobDir + "11111111-1111-1111-1111-111111111111.xml")));
		String failed = Files.readString(importPath.resolve("FAILURE/" + jobDir + "33333333-3333-3333-3333-333333333333.xml"));
		assertTrue(failed.contains("<message>Taxon with ref: 1 not found."));
		try (Stream<Path> files = Files.walk(importPath.resolve("NEW"))) {
			assertEquals(0, files.filter(Files::isRegularFile).count());
		}
	}

	/**
	 * Each copy renames the persons and emails and rewrites the fourth UUID group to 00 plus the
	 * file number: 11111111-1111-1111-1111-111111111111 in file 10 becomes
	 * 11111111-1111-1111-0010-111111111111, so characters 22 and 23 of each sample uuid name its
	 * file.
	 */
	@Test
	public void importerGivesEachSampleItsOwnFilesRecorder() throws Exception {
		// 16 files whose person p1 differs, the jobs run on 4 threads
		String url = TestDatabases.createFloraDb("floradb_persons", "101", "102", "1");
		Path importPath = Files.createTempDirectory("import");
		String samples = Files.readString(Path.of(ImportFileLoaderTest.SAMPLES));
		for (int file = 10; file < 26; file++) {
			Path bde = importPath.resolve(file + ".xml");
			Files.writeString(bde, samples.replace("Kartierung", "Kartierung" + file).replace("Beispiel", "Beispiel" + file)
					.replace("Muster", "Muster" + file).replace("erika@", "erika" + file + "@")
					.replaceAll("(\\d{4}-\\d{4})-\\d{4}-(\\d{12})", "$1-00" + file + "-$2"));
			ImportFileLoader.main(new String[] { importPath.toString(), bde.toString(), "UTF-8" });
		}
		System.setProperty("db.url", url);
		try {
			de.ixrolix.floradb.importer.Importer.main(new String[] { importPath.toString() });
		} finally {
			System.clearProperty("db.url");
		}

		// 16 files with 2 aggregated samples each give 32 rows; the sum counts samples whose
		// recorder's last two characters differ from characters 22 and 23 of the uuid, so 0 means
		// no sample got another file's recorder.
		assertEquals("32,0", TestDatabases.query(url, "SELECT COUNT(*), SUM(RIGHT(p.last_name, 2) <> SUBSTRING(s.uuid, 22, 2))"
				+ " FROM sample s JOIN person p ON p.id = s.recorder_id"));
	}

	/**
	 * Runs the Importer of this package, not the one in the importer package, in a JVM of its own
	 * on the raw BDE file, twice; each run must exit 0.
	 */
	@Test
	public void importManagerImportsTheFileWithThreads() throws Exception {
		String url = TestDatabases.createFloraDb("floradb_threads", "101", "102", "1");
		for (int run = 0; run < 2; run++) {
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "-Ddb.url=" + url, Importer.class.getName(),
					ImportFileLoaderTest.SAMPLES).redirectOutput(new File("importManager.log")).redirectErrorStream(true).start();
			assertEquals(0, process.waitFor());
		}

		// Each person, sample and occurrence appears once, so the second run adds no duplicates;
		// here the three samples stay separate, and 3333... is kept in EPSG 4326.
		assertEquals("Beispiel|Muster", TestDatabases.query(url, "SELECT last_name FROM person ORDER BY last_name"));
		assertEquals("11111111-1111-1111-1111-111111111111,31468,Beispiel|22222222-2222-2222-2222-222222222222,31468,Beispiel"
				+ "|33333333-3333-3333-3333-333333333333,4326,Muster", TestDatabases.query(url,
				"SELECT s.uuid, epsg, p.last_name FROM sample s JOIN person p ON p.id = s.recorder_id ORDER BY s.uuid"));
		assertEquals("aaaaaaaa-0000-0000-0000-000000000001,101,Muster|aaaaaaaa-0000-0000-0000-000000000002,102,null"
				+ "|aaaaaaaa-0000-0000-0000-000000000003,1,Beispiel", TestDatabases.query(url, OCCURRENCES));
	}
}
