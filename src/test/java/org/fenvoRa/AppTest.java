/*
 * Tests App, which reads the spreadsheet named by input.file into the sevenpack reference, author
 * and authorship tables of the MariaDB test database named by db.url. Cite ids are the author's
 * surname and year, plus a letter when that pair repeats.
 */
package org.fenvoRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.torvovan.test.TestDatabases;

public class AppTest {

	/**
	 * Appends a row after the last one, its first cell holding its own row number; columns 2, 4,
	 * 5, 6, 9 and 10 hold the type, title, forename, surname, year and a fixed source text.
	 */
	private static void addRow(HSSFSheet sheet, String type, String title, String forename, String surname, int year) {
		Row row = sheet.createRow(sheet.getLastRowNum() + 1);
		row.createCell(0).setCellValue(sheet.getLastRowNum());
		row.createCell(2).setCellValue(type);
		row.createCell(4).setCellValue(title);
		row.createCell(5).setCellValue(forename);
		row.createCell(6).setCellValue(surname);
		row.createCell(9).setCellValue(year);
		row.createCell(10).setCellValue("Verh. Bot. Ver.");
	}

	@Test
	public void importsReferencesAuthorsAndAuthorships() throws Exception {
		String url = TestDatabases.createMariaDb("sevenpack_test", "/sql/sevenpack.sql");
		File xls = File.createTempFile("flora_lit", ".xls");
		xls.deleteOnExit();
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			HSSFSheet sheet = workbook.createSheet("Tabelle1");
			// Row 0 is a header row, so data starts at row 1.
			sheet.createRow(0).createCell(0).setCellValue("TITC");
			addRow(sheet, "Artikel", "Rubus in Brandenburg", "Erika", "Beispiel", 2001);
			addRow(sheet, "Buch", "Flora der Prignitz", "Erika", "Beispiel", 2001);
			addRow(sheet, "Dissertation", "Brombeeren", "Hans", "Muster", 1999);
			// Plakat is not a known type, so this row is expected to be skipped, leaving three
			// references.
			addRow(sheet, "Plakat", "Unbekannter Typ", "Hans", "Muster", 2005);
			try (FileOutputStream out = new FileOutputStream(xls)) {
				workbook.write(out);
			}
		}
		System.setProperty("db.url", url);
		System.setProperty("input.file", xls.getPath());
		try {
			// Run twice to show that a second import adds no authors or references.
			App.main(new String[0]);
			App.main(new String[0]);
		} finally {
			System.clearProperty("db.url");
			System.clearProperty("input.file");
		}

		try (Connection connection = DriverManager.getConnection(url)) {
			ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM tx_sevenpack_authors");
			rs.next();
			assertEquals(2, rs.getInt(1));
			rs = connection.createStatement().executeQuery("SELECT r.citeid, a.surname, r.bibtype FROM tx_sevenpack_references r"
					+ " JOIN tx_sevenpack_authorships s ON s.pub_id = r.uid JOIN tx_sevenpack_authors a ON a.uid = s.author_id"
					+ " ORDER BY r.citeid");
			// Beispiel's two works of 2001 get Beispiel2001 and Beispiel2001a; rows are read in
			// citeid order, and no further row may follow.
			String[][] expected = { { "Beispiel2001", "Beispiel" }, { "Beispiel2001a", "Beispiel" }, { "Muster1999", "Muster" } };
			for (String[] row : expected) {
				rs.next();
				assertEquals(row[0], rs.getString(1));
				assertEquals(row[1], rs.getString(2));
			}
			assertEquals(false, rs.next());
			rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM tx_sevenpack_references");
			rs.next();
			assertEquals(3, rs.getInt(1));
		}
	}

	/**
	 * The second argument counts earlier works of the same author and year: 0 adds nothing, 1
	 * gives a, 10 gives k, and 11 and 12 must still differ.
	 */
	@Test
	public void citeIdsOfTheSameAuthorAndYearDiffer() {
		Entry first = new Entry();
		first.autorNachname = "Beispiel";
		first.jahr = 2001;
		assertEquals("Beispiel2001", App.calcCiteId(first, 0));
		assertEquals("Beispiel2001a", App.calcCiteId(first, 1));
		assertEquals("Beispiel2001k", App.calcCiteId(first, 10));
		assertNotEquals(App.calcCiteId(first, 11), App.calcCiteId(first, 12));
	}
}
