/*
 * Tests ImportFileLoader, which aggregates the samples of a BDE file and stores one ImportJob per
 * resulting sample under the import directory. Each job's survey is picked from the sample's
 * project. readJobs reads the jobs back for checking.
 */
package de.ixrolix.floradb.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.ixrolix.floradb.importer.model.ImportJob;
import de.ixrolix.floradb.importer.persistence.ImportJobDaoBeanSerialization;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.torvovan.bde.model.PersonType;

public class ImportFileLoaderTest {

	/**
	 * The BDE test file, resolved against the working directory and also used by other tests.
	 */
	public static final String SAMPLES = new File("test-classes/bde/samples.xml").getAbsolutePath();

	/**
	 * Reads every stored job and sorts the jobs by sample uuid, so index 0 is 1111... and index 1
	 * is 3333....
	 */
	public static List<ImportJob> readJobs(Path importPath) {
		List<ImportJob> jobs = new ArrayList<>();
		new ImportJobDaoBeanSerialization(importPath.toString()).get(jobs::add);
		jobs.sort(Comparator.comparing(job -> job.getSample().getUuid()));
		return jobs;
	}

	@Test
	public void storesOneJobPerAggregatedSample() throws Exception {
		Path importPath = Files.createTempDirectory("import");
		// Survey ids per project come from this property in {project:id} form; it is cleared in
		// finally so other tests see the defaults.
		System.setProperty("import.surveyIds", "{rubus:7}");
		try {
			ImportFileLoader.main(new String[] { importPath.toString(), SAMPLES, "UTF-8" });
		} finally {
			System.clearProperty("import.surveyIds");
		}

		// Sample 2222... is merged into 1111..., so only two job files are written, under job
		// time/source system.
		try (Stream<Path> files = Files.walk(importPath.resolve("NEW"))) {
			List<String> names = files.filter(Files::isRegularFile).map(file -> importPath.relativize(file).toString())
					.sorted().collect(Collectors.toList());
			assertEquals("[NEW/2015-03-01-10-15/Kartierung/11111111-1111-1111-1111-111111111111.xml, "
					+ "NEW/2015-03-01-10-15/Kartierung/33333333-3333-3333-3333-333333333333.xml]", names.toString());
		}
		List<ImportJob> jobs = readJobs(importPath);
		ImportJob merged = jobs.get(0);
		assertEquals(ImportJob.Status.NEW, merged.getStatus());
		assertEquals(7, merged.getSurveyId());
		assertEquals("Kartierung", merged.getSourceSystem());
		assertEquals(2, merged.getSample().getOccurrences().getOccurrence().size());
		// Recorders and determiners come back as resolved PersonType objects, hence the casts.
		assertEquals("Erika", ((PersonType) merged.getSample().getRecorders().get(0)).getFirstName());
		assertEquals("Hans", ((PersonType) merged.getSample().getOccurrences().getOccurrence().get(0).getDeterminers()
				.get(0)).getFirstName());
		// no project: the default survey
		assertEquals(1, jobs.get(1).getSurveyId());
		assertNull(jobs.get(1).getSample().getProject());
	}

	/**
	 * The loader is wired by hand instead of through main; the map names only gbif, so every job,
	 * with or without a project, gets the default survey 3.
	 */
	@Test
	public void aProjectWithoutSurveyGetsTheDefaultSurvey() throws Exception {
		Path importPath = Files.createTempDirectory("import");
		ImportFileLoader loader = new ImportFileLoader();
		loader.setImportJobDao(new ImportJobDaoBeanSerialization(importPath.toString()));
		loader.setDefaultSurveyId(3);
		loader.setSurveyIds(Collections.singletonMap("gbif", 9));
		loader.load(SAMPLES, "UTF-8");

		for (ImportJob job : readJobs(importPath)) {
			assertEquals(3, job.getSurveyId());
		}
	}
}
