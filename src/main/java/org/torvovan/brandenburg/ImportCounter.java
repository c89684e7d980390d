/*
 * Collects import progress shared by the importer threads: counts of processed and saved
 * occurrences, counts of saved samples, and the set of taxon codes that were not found. The
 * counting methods are synchronized so that concurrent threads do not lose increments, and each
 * one logs at fixed steps. The stopwatch started in the constructor times each block of 1000
 * processed occurrences.
 */
package org.torvovan.brandenburg;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class ImportCounter {
    private int occurrencesToImport;
    private int occurrencesSaved = 0;
    private int occurrencesProccessed = 0;
    private int samplesSaved = 0;
    private static final Logger logger = Logger.getLogger(ImportCounter.class);
    private static final int INFO_STEP = 100;
    private static final int TAXA_STEP = 1000;
    private Set<String> missingTaxa = Collections.synchronizedSet(new HashSet<String>());
    private StopWatch stopWatch = new StopWatch();

    public ImportCounter(int occurrencesToImport) {
        this.occurrencesToImport = occurrencesToImport;

        stopWatch.start();
    }

    public void addMissingTaxa(String taxa) {
        // Comparing the set size before and after the add means a new code is logged once while
        // repeats stay silent.
        int size = missingTaxa.size();
        missingTaxa.add(taxa);

        if (missingTaxa.size() > size) {
            logger.info(taxa + " not found");
        }
    }

    public synchronized void occurrenceProccessed() {
        occurrencesProccessed++;

        if (occurrencesProccessed % INFO_STEP == 0) {
            logger.info("processed " + occurrencesProccessed + " of " + occurrencesToImport + " occurrences");
        }

        // At 1000 processed, both this message and the 100-step message fire. The time is given in
        // whole seconds, so 2500 ms logs as 2 sec, and the watch then restarts for the next block.
        if ((occurrencesProccessed % TAXA_STEP) == 0) {
            stopWatch.stop();
            logger.info("used " + (stopWatch.getTime() / 1000) + " sec for the last " + TAXA_STEP + " occurrences");
            stopWatch.reset();
            stopWatch.start();
            logger.info("missing taxa: " + missingTaxa.toString());
        }
    }

    public synchronized void sampleSaved() {
        samplesSaved++;

        if (samplesSaved % INFO_STEP == 0) {
            logger.info("saved " + samplesSaved + " samples");
        }

    }

    public synchronized void occurrenceSaved() {
        occurrencesSaved++;

        if (occurrencesSaved % INFO_STEP == 0) {
            logger.info("saved " + occurrencesSaved + " occurrences");
        }

    }
}
