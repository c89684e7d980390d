/*
 * Turns each GBIF occurrence passed to procces into a sample that holds exactly one occurrence, an
 * EPSG-4326 point position and a year-only vague date. The samples are kept in memory in arrival
 * order. writeToXML then streams the whole list through StreamingXMLWriter together with freshly
 * built metadata. Samples and occurrences get new random UUIDs on every call, so processing the
 * same record twice yields two distinct samples.
 */
package de.ixrolix.floradb.importer.gbif;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.torvovan.bde.model.MetaDataType;
import org.torvovan.bde.model.OccurrenceType;
import org.torvovan.bde.model.OccurrencesType;
import org.torvovan.bde.model.PersonsType;
import org.torvovan.bde.model.PositionType;
import org.torvovan.bde.model.SampleType;
import org.torvovan.bde.model.VagueDateType;
import org.torvovan.export.StreamingXMLWriter;

public class GBIF2xmlMapper implements GBIFOccurrencProcessor
{

    /**
     * Grows by one sample per procces call and is never cleared here; getSamples hands out this
     * same list object.
     */
    private List<SampleType> samples = new ArrayList<SampleType>();

    @Override
    public void procces(GBIFOccurrence gbifOccurrence)
    {

        SampleType sample = new SampleType();
        sample.setDate(createVagueDate(gbifOccurrence));
        sample.setPosition(createPosition(gbifOccurrence));
        // Each sample wraps a single occurrence, so samples and input records correspond one to
        // one.
        sample.setOccurrences(createOccurencces(gbifOccurrence));

        // update Sample with random Uuid
        sample.setUuid(UUID.randomUUID().toString());

        samples.add(sample);

    }

    private OccurrencesType createOccurencces(GBIFOccurrence gbifOccurrence)
    {
        OccurrencesType type = new OccurrencesType();
        type.getOccurrence().add(createOccurrence(gbifOccurrence));
        return type;
    }

    private OccurrenceType createOccurrence(GBIFOccurrence gbifOccurrence)
    {
        OccurrenceType occurrenceType = new OccurrenceType();
        occurrenceType.setName(gbifOccurrence.getTaxonName());

        // add extra TaxRef
        if (StringUtils.equals("Abies alba", gbifOccurrence.getTaxonName()))
        {

            // Only the exact, case-sensitive name "Abies alba" gets a taxon reference; a null name
            // fails StringUtils.equals and gets none.
            occurrenceType.setTaxonRef("1");
            occurrenceType.setTaxonRefList("GermanSL");
        }

        // update occurence with random Uuid

        occurrenceType.setUuid(UUID.randomUUID().toString());

        return occurrenceType;
    }

    private VagueDateType createVagueDate(GBIFOccurrence gbifOccurrence)
    {

        Date fromDate = null;
        Date toDate = null;

        VagueDateType vagueDateType = new VagueDateType();

        // without dates fall back to a fixed year value

        if (fromDate == null && toDate == null)
        {
            // The vague date written is type "-Y" with value "-2013", whatever the occurrence
            // holds.
            vagueDateType.setType("-Y");
            vagueDateType.setValue("-2013");

        }

        return vagueDateType;

    }

    private PositionType createPosition(GBIFOccurrence gbifOccurrence)
    {
        PositionType positionType = new PositionType();
        positionType.setSrefSystem("EPSG-4326");
        // WKT point order is longitude then latitude (x y); getters returning 8.5 and 50.1 give
        // "POINT(8.5 50.1)".
        positionType.setWkt("POINT(" + gbifOccurrence.getDecimalLongitude() + " " + gbifOccurrence.getDecimalLatitude() + ")");
        return positionType;
    }

    public List<SampleType> getSamples()
    {
        return samples;
    }

    public void writeToXML(String filename) throws Exception
    {
        // Any exception, including failure to open the file, is caught below and its stack trace
        // printed instead of reaching the caller.
        try (OutputStream os = new FileOutputStream(filename))
        {

            MetaDataType metaData = new MetaDataType();
            metaData.setSourceSystem("GBIF-Export");
            metaData.setCreationDate(OffsetDateTime.now());
            metaData.setPersons(new PersonsType());

            // The writer pulls samples through this iterator, so the list must not change while
            // writeDocument runs.
            StreamingXMLWriter xmlWriter = new StreamingXMLWriter(os, metaData, samples.iterator());
            xmlWriter.writeDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
