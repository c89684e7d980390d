/*
 * Imports literature references from the sheet "Tabelle1" of an .xls workbook into MySQL
 * reference, author and authorship tables, all rows using pid 2343. main first reads every row
 * after the header into an Entry. It then gives each entry a unique cite id and inserts each
 * distinct author not yet stored. Last, it inserts each entry whose cite id is not yet stored,
 * plus an authorship row linking it to its author. The order matters: addEntry looks up author ids
 * that updateAuthor must already have created, and existence checks use the generated cite ids.
 * The connection and type map are static state shared by all helpers.
 */
package org.fenvoRa;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class App 
{

	/**
	 * Opened once in main before any helper runs; the helpers use it without checking for null.
	 */
	private static Connection connection;
	/**
	 * Maps the spreadsheet's type text to a numeric bibtype; it is filled in main just before the
	 * loop that calls addEntry, its only reader.
	 */
	private static Map<String, Integer> typeMap = new HashMap<String, Integer>();
	
    public static void main( String[] args ) throws Exception
    {
    	Class.forName("com.mysql.jdbc.Driver").newInstance();
    	// The URL and the input path come from the system properties db.url and input.file,
    	// falling back to built-in defaults.
    	connection = DriverManager.getConnection(System.getProperty("db.url", "jdbc:mysql://db.example/botanik7_typo3?user=DB_USER&password=DB_PASSWORD"));
        FileInputStream fileInputStream = new FileInputStream(System.getProperty("input.file", "/home/user/flora_lit.xls"));
        HSSFWorkbook workbook = new HSSFWorkbook(fileInputStream);
        
        HSSFSheet worksheet = workbook.getSheet("Tabelle1");
        
        // Get iterator to all the rows in current sheet
        Iterator<Row> rowIterator = worksheet.rowIterator();
        
        // Skip header
        rowIterator.next();
        
        // Keyed by "forename surname", so later rows by the same author replace earlier ones and
        // each author is handled once by updateAuthor.
        Map<String, Entry> authors = new HashMap<String, Entry>();
        // Entry has no equals or hashCode, so every row is kept even if identical; iteration order
        // is unspecified, which decides which entry gets which cite-id suffix.
        Set<Entry> entries = new HashSet<Entry>();
        
        while(rowIterator.hasNext()) {
        	Row row = rowIterator.next();
        	
        	// Get iterator to all cells of current row
        	Iterator<Cell> cellIterator = row.cellIterator();
        	// Cells missing from a row leave the defaults: empty strings and jahr 0.
        	Entry entry = new Entry();
        	while(cellIterator.hasNext()) {
        		Cell cell = cellIterator.next();
        		int index = cell.getColumnIndex();

            	
        		
        		// Only columns 0, 2 to 13 and 16 are read; columns 1, 14, 15 and anything after 16
        		// are ignored.
        		switch(index) {
        			
        		case 0:
        			// Columns 0 and 9 are read as numbers; a text cell there makes POI throw and
        			// aborts the whole import.
        			entry.titc = (int) Math.round(cell.getNumericCellValue());
        			break;
        		case 2:
        			entry.type = getStringValue(cell);
        			break;
        		case 3:
        			entry.seiten = getStringValue(cell);
        			break;
        		case 4:
        			entry.titel = getStringValue(cell);
        			break;
        		case 5:
        			entry.autorVorname = getStringValue(cell);
        			break;
        		case 6:
        			entry.autorNachname = getStringValue(cell);
        			break;
        		case 7:
        			// Whatever is read here is overwritten by updateCiteIds before any lookup or
        			// insert.
        			entry.citeId = getStringValue(cell);
        			break;
        		case 8:
        			entry.coAutoren = getStringValue(cell);
        			break;
        		case 9:
        			entry.jahr = cell.getNumericCellValue();
        			break;
        		case 10:
        			entry.buchJournal = getStringValue(cell);
        			break;
        		case 11:
        			entry.band = getStringValue(cell);
        			break;
        		case 12:
        			entry.heft = getStringValue(cell);
        			break;
        		case 13:
        			entry.verlag = getStringValue(cell);
        			break;
        		case 16:
        			entry.commentar = getStringValue(cell);
        			break;
        		}
        	}
        	System.out.println(entry);
        	authors.put(entry.getAuthorKey(), entry);
        	entries.add(entry);
        }
        
        // Must run before the insert loop, since needToCreate and addEntry both use the generated
        // cite ids.
        updateCiteIds(entries);
        System.out.println(authors.values().size());
        for(Entry entry : authors.values()) {
        	updateAuthor(entry);
        }
        
        typeMap.put("Artikel", 1);
        typeMap.put("Bericht", 19);
        typeMap.put("Buch", 2);
        typeMap.put("Buchabschnitt", 3);
        typeMap.put("Diplomarbeit", 10);
        typeMap.put("Dissertation", 11);
        typeMap.put("Gutachten", 19);
        typeMap.put("Landschaftsplan", 19);
        typeMap.put("Manuskript", 18);
        typeMap.put("Misc", 14);
        typeMap.put("Staatsexamensarbeit", 17);
        
        for(Entry entry : entries) {
        	// An entry is skipped when a reference with its generated cite id already exists under
        	// pid 2343.
        	if(needToCreate(entry.citeId)) {
        		// Yields 0 when no author row matches, and that 0 is then stored as author_id in
        		// the authorship row.
        		int authorId = getAuthorId(entry.autorNachname, entry.autorVorname);
        		addEntry(entry, authorId);
        	}
        }
    }
    
    /**
     * Works greedily: each entry tries suffix index 0, 1, 2, and so on until the id is unused
     * among ids already assigned in this run. Three entries by Meyer with year 1990 get
     * "Meyer1990", "Meyer1990a" and "Meyer1990b". Uniqueness holds only within this run, not
     * against the database.
     */
    private static void updateCiteIds(Set<Entry> entries) {
    	Set<String> citeIds = new HashSet<String>();
    	for(Entry entry : entries) {
    		int i = 0;
    		while(citeIds.contains(calcCiteId(entry, i))) {
    			i++;
    		}
    		entry.citeId = calcCiteId(entry, i);
    		citeIds.add(entry.citeId);
    	}
    }
    
    /**
     * Builds surname plus rounded year plus an optional suffix; jahr 1987.6 rounds to 1988, so
     * surname "Meyer" with i = 2 gives "Meyer1988b". A null surname is simply left out. i = 10
     * appends 'k', and i above 10 appends a hyphen and the number, e.g. "Meyer1988-12".
     */
    public static String calcCiteId(Entry entry, int i) {
		StringBuilder citeId = new StringBuilder();
		if(entry.autorNachname != null) {
			citeId.append(entry.autorNachname);
		} 
		// A row without a year cell has jahr 0, giving e.g. "Meyer0".
		citeId.append(Math.round(entry.jahr));
		
		if(i > 0) {
			if(i == 1) {
				citeId.append('a');
			} else if( i == 2) {
				citeId.append('b');
			} else if (i == 3) {
				citeId.append('c');
			} else if (i == 4) {
				citeId.append('d');
			} else if(i == 5) {
				citeId.append('e');
			} else if (i == 6) {
				citeId.append('f');
			} else if (i == 7) {
				citeId.append('g');
			} else if (i == 8) {
				citeId.append('h');
			} else if (i == 9){
				citeId.append('i');
			} else if(i == 10){
				citeId.append('k');
			} else if (i > 10) {
				System.out.println("i ist zu groß: " + i);
				citeId.append("-");
				citeId.append(i);
			}
		}
		return citeId.toString();
	}

	private static void addEntry(Entry entry, int authorId) throws SQLException {
		// A type missing from typeMap skips the entry entirely, with neither a reference nor an
		// authorship row inserted.
		Integer typeId = typeMap.get(entry.type);
		if(typeId != null) {
			// pid is the literal 2343 in the SQL, so from the pid column on, parameter indices
			// shift by one: parameter 10 is volume and 47 is type.
			PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO tx_sevenpack_references (bibtype, pages, title, citeid, year, journal, number, publisher, note, pid,volume, abstract, affiliation, annotation, keywords, file_url, misc, editor, series, address, edition, chapter, howpublished, booktitle, organization, school, institution, state, ISBN, reviewed, DOI, extern, in_library, borrowed_by, number2, full_text, tags, web_url, web_url2, misc2, institute, event_name, event_place, event_date, language, ISSN, full_text_file_url, type) VALUES (?,?,?,?,?,?,?,?,?,2343,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			preparedStatement.setInt(1, typeId);
			preparedStatement.setString(2, entry.seiten);
			preparedStatement.setString(3, entry.titel);
			preparedStatement.setString(4, entry.citeId);
			preparedStatement.setInt(5, (int) Math.round(entry.jahr));
			preparedStatement.setString(6, entry.buchJournal);
			preparedStatement.setString(7, entry.heft);
			preparedStatement.setString(8, entry.verlag);
			// With both fields empty, the note stored is " - coAutoren: ".
			preparedStatement.setString(9, entry.commentar + " - coAutoren: " + entry.coAutoren);
			preparedStatement.setString(10, entry.band);
			preparedStatement.setString(11, "");
			preparedStatement.setString(12, "");
			preparedStatement.setString(13, "");
			preparedStatement.setString(14, "");
			preparedStatement.setString(15, "");
			preparedStatement.setString(16, "");
			preparedStatement.setString(17, "");
			preparedStatement.setString(18, "");
			preparedStatement.setString(19, "");
			preparedStatement.setString(20, "");
			preparedStatement.setString(21, "");
			preparedStatement.setString(22, "");
			preparedStatement.setString(23, "");
			preparedStatement.setString(24, "");
			preparedStatement.setString(25, "");
			preparedStatement.setString(26, "");
			preparedStatement.setInt(27, 0);
			preparedStatement.setString(28, "");
			preparedStatement.setInt(29, 0);
			preparedStatement.setString(30, "");
			preparedStatement.setInt(31, 0);
			preparedStatement.setInt(32,0);
			preparedStatement.setString(33, "");
			preparedStatement.setString(34, "");
			preparedStatement.setString(35, "");
			preparedStatement.setString(36, "");
			preparedStatement.setString(37, "");
			preparedStatement.setString(38, "");
			preparedStatement.setString(39, "");
			preparedStatement.setString(40, "");
			preparedStatement.setString(41, "");
			preparedStatement.setString(42, "");
			preparedStatement.setString(43, "");
			preparedStatement.setString(44, "");
			preparedStatement.setString(45, "");
			preparedStatement.setString(46, "");
			preparedStatement.setString(47, entry.type);
			System.out.println(preparedStatement.toString());
			preparedStatement.execute();
			preparedStatement.close();
			
			// Looks the new row up again by cite id to get its uid; this relies on cite ids being
			// unique under pid 2343.
			int publicationId = getPublicationId(entry.citeId);
			PreparedStatement joinStatement = connection.prepareStatement("INSERT INTO tx_sevenpack_authorships (pub_id, author_id, pid) "
					+ " VALUES(" + "?,?,?)");
			joinStatement.setInt(1, publicationId);
			joinStatement.setInt(2, authorId);
			joinStatement.setInt(3, 2343);
			joinStatement.execute();
			joinStatement.close();
		} else {
			System.out.println("Type: " + entry.type + " nicht gefunden.");
		}
	}

	/**
	 * Returns the uid of the first exact surname and forename match under pid 2343, or 0; missing
	 * names are compared as empty strings.
	 */
	private static int getAuthorId(String autorNachname,String autorVorname) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement("SELECT uid FROM tx_sevenpack_authors WHERE surname = ? AND forename = ? AND pid = 2343");
		stmt.setString(1, autorNachname);
		stmt.setString(2, autorVorname);
		System.out.println(stmt.toString());
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			int id = rs.getInt("uid");
			stmt.close();
			return id;
		}
		stmt.close();
		return 0;
	}

	private static boolean needToCreate(String citeId) throws SQLException {
		int id = getPublicationId(citeId);
		if(id != 0) {
			return false;
		}
		return true;
	}

	/**
	 * A uid of 0 means "not found" to callers, which assumes no stored reference has uid 0.
	 */
	private static int getPublicationId(String citeId) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement("SELECT uid FROM tx_sevenpack_references WHERE citeid = ? AND pid = 2343");
		stmt.setString(1, citeId);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			System.out.println("Eintrag für " + citeId + " existiert bereits.");
			int id = rs.getInt("uid");
			stmt.close();
			return id;
		}
		stmt.close();
		return 0;
	}

	/**
	 * Inserts the author only when getAuthorId finds no exact forename and surname match;
	 * otherwise it just prints a message.
	 */
	private static void updateAuthor(Entry entry) throws Exception
	{
		int i = getAuthorId(entry.autorNachname, entry.autorVorname);
		if (i == 0) {
			PreparedStatement stmt = connection.prepareStatement("INSERT INTO tx_sevenpack_authors (pid, forename, surname, url) VALUES(2343, ?, ?, '')");
			stmt.setString(1, entry.autorVorname);
			stmt.setString(2, entry.autorNachname);
			stmt.execute();
			stmt.close();
		} else {
			System.out.println("Eintrag für " + entry.autorVorname + " " + entry.autorNachname + " existiert bereits.");
		}
	}

	/**
	 * Numeric cells are rounded to whole-number text, e.g. 12.0 gives "12" and 3.5 gives "4".
	 * String cells are trimmed. Any other cell type, such as blank, boolean or formula, gives "".
	 */
	private static String getStringValue(Cell cell) {
		switch(cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			return String.valueOf(Math.round(cell.getNumericCellValue()));
		case Cell.CELL_TYPE_STRING:
			return cell.getStringCellValue().trim();
		}
		return "";
	}
}
