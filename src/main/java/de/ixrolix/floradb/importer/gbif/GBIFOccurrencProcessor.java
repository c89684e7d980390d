/*
 * Callback contract for handling GBIF occurrences one at a time.
 */
package de.ixrolix.floradb.importer.gbif;

public interface GBIFOccurrencProcessor
{
    void procces(GBIFOccurrence occurrence);
}
