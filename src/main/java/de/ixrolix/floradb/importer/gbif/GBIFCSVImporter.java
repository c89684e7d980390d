/*
 * Streams a comma-separated GBIF occurrence file into GBIFOccurrence beans and passes each one to
 * the given processor. The header row names the bean property that each column fills.
 */
package de.ixrolix.floradb.importer.gbif;

import java.io.Reader;

import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvBeanReader;
import org.supercsv.io.ICsvBeanReader;
import org.supercsv.prefs.CsvPreference;

public class GBIFCSVImporter
{

    private static CellProcessor[] getReaderProcessors()
    {
        // Processors apply by column position. Every cell is required, and the third and fourth
        // cells parse as doubles and the fifth as an int. A failing cell throws.
        return new CellProcessor[] {
                new NotNull(),
                new NotNull(),
                new NotNull(new ParseDouble()),
                new NotNull(new ParseDouble()),
                new NotNull(new ParseInt()),
                new NotNull(),
                new NotNull()
        };
    }

    public static void readGBIFCSV(Reader reader, GBIFOccurrencProcessor processor) throws Exception
    {

        ICsvBeanReader beanReader = null;
        try
        {
            beanReader = new CsvBeanReader(reader,
                    CsvPreference.STANDARD_PREFERENCE);

            // the header elements are used to map the values to the bean (names
            // must match)
            final String[] readerHeader = beanReader.getHeader(true);
            final CellProcessor[] readerProcessors = getReaderProcessors();

            GBIFOccurrence gbifOccurrence;
            // read returns null at end of input, and each row is processed before the next is
            // read.
            while ((gbifOccurrence = beanReader.read(GBIFOccurrence.class, readerHeader, readerProcessors)) != null)
            {

                processor.procces(gbifOccurrence);

            }

        }
        finally
        {
            // This stays null if construction failed, so only an opened reader is closed.
            if (beanReader != null)
            {
                beanReader.close();
            }

        }

    }

}
