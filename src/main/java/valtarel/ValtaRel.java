/*
 * Imports grid records from a semicolon-separated file into a MySQL table in three passes: lines
 * become de-duplicated Entry objects, with each distinct mtb/q pair converted once by MTBHelper,
 * each taxon name is looked up in GermanSL1_2 for its TAXNR, and then one row is inserted per
 * entry whose taxon was found. The connection URL and input path come from the db.url and
 * input.file system properties, and every other column is filled from a static field or a literal.
 */
package valtarel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.torvovan.mtbhelper.MTB;
import org.torvovan.mtbhelper.MTBHelper;

public class ValtaRel {

    private static String zeitraum = "1975-2009";
    private static String nameHenker = "Dr. Erika Beispiel";
    private static String nameKiesewetter = "Hans Muster";
    private static int idKiesewetter = 513;
    private static int idHenker = 369;
    private static String user = "L";
    private static int titc = 1674;
    private static String erfnam = "BarHe1";
    private static int erfnam_id = 0;
    /**
     * GregorianCalendar months are zero-based, so month arguments 0 and 11 mean January and
     * December; these bound the Datum-Beginn and Datum-Ende columns.
     */
    private static Date fromDate = new GregorianCalendar(1975, 0, 1).getTime();
    private static Date toDate = new GregorianCalendar(2009, 11, 31).getTime();

    public static void main(String[] args) throws Exception {

        // Loads the MySQL driver class so DriverManager can resolve the jdbc:mysql URL.
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(System.getProperty("db.url", "jdbc:mysql://db.example/floradaten?user=DB_USER&password=DB_PASSWORD"));

        Set<String> taxa = new HashSet<String>();
        // The set relies on Entry.equals and hashCode, so repeated taxon/mtb/q lines produce a
        // single insert.
        Set<Entry> entries = new HashSet<Entry>();
        Map<String, MTB> mtbs = new HashMap<String, MTB>();
        Map<String, Integer> taxaCode = new HashMap<String, Integer>();

        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("input.file", "/home/importer/Corylifolii_importer.cvs.csv")));

        String zeile = null;
        while ((zeile = in.readLine()) != null) {
            Entry entry = new Entry(zeile);

            // An mtb part that is not exactly four characters or a q part that is not exactly two
            // gets the line printed and skipped; "5634.21" passes, "563.21" does not.
            if (entry.getMtb().length() != 4) {
                System.out.println(entry + " MTB ist nicht vier zeichen lang");
                System.out.println(zeile);
                continue;
            }
            if (entry.getQ().length() != 2) {
                System.out.println(entry + " Q ist nicht zwei Zeichen lang");
                System.out.println(zeile);
                continue;
            }

            taxa.add(entry.getTaxon());
            entries.add(entry);

            // Keying by mtb and q joined with "#" means each quadrant goes through MTBHelper.toMTB
            // only once even when many taxa share it.
            if (mtbs.get(entry.getMtb() + "#" + entry.getQ()) == null) {
                MTB mtb = MTBHelper.toMTB(entry.getMtb() + "/" + entry.getQ());
                mtbs.put(entry.getMtb() + "#" + entry.getQ(), mtb);
            }
        }

        System.out.println(mtbs.size());

        // Identify the taxa in the German SL
        for (String tax : taxa) {
            PreparedStatement stmt = connection.prepareStatement("SELECT TAXNR, TAXNAME FROM GermanSL1_2 where TAXNAME = ? ");
            stmt.setString(1, tax);
            ResultSet rs = stmt.executeQuery();

            boolean found = false;
            while (rs.next()) {
                if (found) {
                    System.out.println(tax + " has more then one entry in db");
                }
                // When several rows match, each put overwrites the last, so the final TAXNR
                // returned wins after the warning.
                taxaCode.put(tax, rs.getInt("TAXNR"));
                found = true;
            }
            if (!found) {
                System.out.println(tax + " is not in german SL");
            }
            stmt.close();
        }

        Date now = new Date();
        System.out.println(taxaCode);
        System.out.println(entries.size());



        PreparedStatement insert = connection.prepareStatement("INSERT INTO hoeherePflanzen_daten " 
+ "(ID, TAXNR, USER, LEGNAM, LEGNAM_ID, Finder, weitere_Finder, ZEITRAUM, MTB, QU, TITC, DETNAM, DETNAM_ID, ERFNAM, ERFNAM_ID, JAHR, `Datum-Beginn`, `Datum-Ende`,  Erheber_ID, user_comments, geprueft, HW, RW, UNSCH, global_ID, SONST, ERFDAT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");


        // The printed value is the offset from this starting ID, so the first insert prints 0.
        int i = 899036;

        // HashSet iteration order is unspecified, so which entry receives which ID does not follow
        // the order of lines in the file.
        for (Entry entry : entries) {


            // Entries whose taxon got no TAXNR are skipped without consuming an ID.
            if (taxaCode.get(entry.getTaxon()) != null) {

                System.out.println(i - 899036);

                // ID
                insert.setInt(1, i);

                // Taxnr
                insert.setInt(2, taxaCode.get(entry.getTaxon()));
                // User
                insert.setString(3, user);
                //Legnam
                insert.setString(4, "");
                //LEGNAM_id
                insert.setInt(5, 0);
                //Finder
                insert.setString(6, String.valueOf(idHenker));
                //Weitere Finder
                insert.setString(7, nameKiesewetter);
                //Zeitraum
                insert.setString(8, ValtaRel.zeitraum);
                //MTB
                insert.setString(9, entry.getMtb());
                //Q
                insert.setString(10, entry.getQ());
                // TITCode
                insert.setInt(11, ValtaRel.titc);
                // Detnam
                insert.setString(12, ValtaRel.nameHenker);
                //Detnam ID
                insert.setInt(13, ValtaRel.idHenker);
                // Erfnam
                insert.setString(14, ValtaRel.erfnam);
                // Erfnam id
                insert.setInt(15, ValtaRel.erfnam_id);
                //          Jahr
                insert.setInt(16, 2009);
                // Beginn
                insert.setDate(17, new java.sql.Date(fromDate.getTime()));
                // ENde
                insert.setDate(18, new java.sql.Date(toDate.getTime()));
                // Erheber ID, erfaderid
                insert.setInt(19, 0);

                // user comments

                insert.setString(20, ""); 
                //Geprueft
                insert.setString(21, "");

                MTB mtb = mtbs.get(entry.getMtb() + "#" + entry.getQ());
                // Math.round returns a long that is widened to double, so these three columns hold
                // whole numbers; 5.6 is stored as 6.0.
                insert.setDouble(22, Math.round(MTBHelper.getHW(mtb)));
                insert.setDouble(23, Math.round(MTBHelper.getRW(mtb)));
                insert.setDouble(24, Math.round(MTBHelper.getFuzzines(mtb)));

                // global id
                insert.setInt(25, 1);

                // sonst
                insert.setString(26, "Rasterdaten aus Rubus-Atlas");

                //erfdat = now
                insert.setDate(27, new java.sql.Date(now.getTime()));


                // executeUpdate returns the affected row count; anything other than 1 is reported,
                // but the ID still advances.
                int result = insert.executeUpdate();
                if (result != 1) {
                    System.out.println("Error writing " + entry + " to database");
                }
                i++;
            }
        }
    }
}
