/*
 * Helpers for the import that index taxa by Brandenburg code and group occurrences into samples.
 */
package org.torvovan.brandenburg;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class Importer {
    private static final Logger LOGGER = Logger.getLogger(Importer.class);

    public Map<String, Taxon> createTaxonMap(List<Taxon> taxaList) {
        Map<String, Taxon> taxaMap = new HashMap<String, Taxon>();
        
        for (Taxon taxa : taxaList) {
            // A later taxon with the same code replaces the earlier one in the map.
            taxaMap.put(taxa.getBrandenburgCode(), taxa);
        }
        
        return taxaMap;
    }

    public Collection<Sample> createSamples(List<Occurrence> occurrences) {
    	LOGGER.info("Start creating samples from occurrences");
    	
        // Samples are keyed by Sample.hashCode, so occurrences whose samples hash alike are merged
        // into the first stored sample. The TreeMap returns the samples in ascending hash order.
        Map<Integer, Sample> samples = new TreeMap<Integer, Sample>();
        int count = 0;
        final int occurrnecsSize = occurrences.size();

        for (Occurrence occurrence : occurrences) {
        	count++;
            if (count % 100 == 0) {
            	LOGGER.info("created sample for " + count + " of " + occurrnecsSize + " occurrences");
            }
            
            Sample sample = new Sample(occurrence);
            Sample storedSample = samples.get(sample.hashCode());
            if (storedSample != null) {
                storedSample.getOccurrences().addAll(sample.getOccurrences());
            }
            else {
                samples.put(sample.hashCode(), sample);
            }
        }

        LOGGER.info("Finisched creating samples");

        // The returned collection is the map's values view.
        return samples.values();
    }

   
}
