/*
 * Plain bean for one GBIF occurrence row, holding identifier, taxon name, coordinates, year,
 * country code and basis of record. Each field is set and read through its own setter and getter.
 * The numeric fields are primitives, so a field that is never set reads as 0.
 */
package de.ixrolix.floradb.importer.gbif;

/**
 * One row of a GBIF CSV export, filled by the header's names.
 */
public class GBIFOccurrence
{
    /**
     * Kept as text, with no parsing.
     */
    private String gbifID;
    private String taxonName;
    /**
     * Latitude and longitude are held as separate doubles rather than as one point.
     */
    private double decimalLatitude;
    private double decimalLongitude;
    private int year;
    private String countryCode;
    /**
     * Kept as text, as given in the row.
     */
    private String basisOfRecord;

    public String getGbifID()
    {
        return gbifID;
    }

    public void setGbifID(String gbifID)
    {
        this.gbifID = gbifID;
    }

    public String getTaxonName()
    {
        return taxonName;
    }

    public void setTaxonName(String taxonName)
    {
        this.taxonName = taxonName;
    }

    public double getDecimalLatitude()
    {
        return decimalLatitude;
    }

    public void setDecimalLatitude(double decimalLatitude)
    {
        this.decimalLatitude = decimalLatitude;
    }

    public double getDecimalLongitude()
    {
        return decimalLongitude;
    }

    public void setDecimalLongitude(double decimalLongitude)
    {
        this.decimalLongitude = decimalLongitude;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public String getBasisOfRecord()
    {
        return basisOfRecord;
    }

    public void setBasisOfRecord(String basisOfRecord)
    {
        this.basisOfRecord = basisOfRecord;
    }
}
