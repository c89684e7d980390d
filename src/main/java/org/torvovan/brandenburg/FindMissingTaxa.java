/*
 * Reports which species codes in the occurrence DBF have no matching taxon in the bundled
 * TaxaBB.csv list. It loads the taxa, reads every occurrence, and indexes the taxa by Brandenburg
 * code through Importer. It then sorts each occurrence's fk_arten value into a mapped or an
 * unmapped set, and prints both counts and each unmapped code.
 */
package org.torvovan.brandenburg;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindMissingTaxa {
    public static void main(String[] args) throws IOException {
        InputStream taxaIS = Thread.currentThread().getContextClassLoader().getResourceAsStream("TaxaBB.csv");
        TaxonReader taxonReader = new TaxonReader();
        List<Taxon> taxa = taxonReader.readFile(taxaIS);
        taxaIS.close();

        // The DBF path comes from the input.file system property and falls back to a fixed default
        // path when that property is not set.
        InputStream fundIS = new FileInputStream(System.getProperty("input.file", "/home/importer/DatenBB/bbk_flora_20111006.dbf"));
        FundReader fundReader = new FundReader();
        List<Occurrence> funde = fundReader.readDbfFile(fundIS);
        fundIS.close();

        Importer importer = new Importer();
        Map<String, Taxon> taxonMap = importer.createTaxonMap(taxa);

        // The sets hold distinct codes, so 500 occurrences that share three codes add at most
        // three entries.
        Set<String> mappedTaxa = new HashSet<String>();
        Set<String> unmappedTaxa = new HashSet<String>();
        for (Occurrence occurrence : funde) {
            if (taxonMap.containsKey(occurrence.getFk_arten())) {
                mappedTaxa.add(occurrence.getFk_arten());
            }
            else {
                unmappedTaxa.add(occurrence.getFk_arten());
            }

        }

        System.out.println("mapped taxa: " + mappedTaxa.size());
        System.out.println("unmapped taxa: " + unmappedTaxa.size());
        for (String unmappedTaxon : unmappedTaxa) {
            System.out.println(unmappedTaxon);
        }
    }

}
