/*
 * Turns occurrence data into Occurrence objects, either from a DBF stream or from a line-based
 * text stream. Both methods skip any input that Occurrence cannot be built from, report it and
 * carry on. Neither method closes the stream, which stays with the caller.
 */
package org.torvovan.brandenburg;

import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class FundReader {

    private static final Logger logger = Logger.getLogger(FundReader.class);

    public List<Occurrence> readDbfFile(InputStream inputStream) throws DBFException {
        DBFReader reader = new DBFReader(inputStream);
        int recordCount = reader.getRecordCount();

        // Sized to the record count in the DBF header; the result can be shorter because records
        // that fail are skipped.
        List<Occurrence> occurrences = new ArrayList<Occurrence>(recordCount);

        int count = 0;
        Object[] record = null;
        while ((record = reader.nextRecord()) != null) {
            count++;
            // Progress is logged once per 100 records, for example at 100, 200 and 300.
            if (count % 100 == 0) {
                logger.info("done " + count + " of " + recordCount + " records from dbf file");
            }
            try {
                Occurrence occurrence = new Occurrence(record);
                occurrences.add(occurrence);
            }
            catch (Exception e) {
                System.out.println("Error reading record:");
                for (int i = 0; i < record.length; i++) {
                    System.out.println("\t" + record[i]);
                }

                e.printStackTrace();
            }

        }

        return occurrences;
    }

    public List<Occurrence> readFile(InputStream fileName) {

        List<Occurrence> list = new LinkedList<Occurrence>();

        try {
            // The first line is treated as a header and is never parsed.
            boolean firstLine = true;
            BufferedReader in = new BufferedReader(new InputStreamReader(fileName));
            String zeile = null;

            while ((zeile = in.readLine()) != null) {
                if (!firstLine) {
                    try {
                        list.add(new Occurrence(zeile));
                    }
                    catch (Exception e) {
                        logger.error("failure parsing: " + zeile, e);
                    }
                }

                firstLine = false;
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }
}
