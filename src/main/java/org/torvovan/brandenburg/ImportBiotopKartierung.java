/*
 * Entry point for the occurrence import. It reads a database properties file named on the command
 * line and initialises Hibernate with it. It then loads the taxa list, opens the occurrence DBF,
 * and starts importer threads that share one reader, taxon map, counter and lock. main returns
 * right after starting the threads; the non-daemon threads keep the JVM running until they finish.
 */
package org.torvovan.brandenburg;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;
import org.torvovan.tools.persitence.HibernateUtil;

public class ImportBiotopKartierung {
    private static final Logger LOGGER = Logger.getLogger(ImportBiotopKartierung.class);
    /**
     * Number of ImporterThread instances to start; with 1, a single thread named ImporterThread-1
     * does all the work.
     */
    private static final int threads = 1;

    @SuppressWarnings("static-access")
    public static void main(String[] args) throws Exception {
        // Create options for command line
        OptionBuilder.withArgName("databaseProperties");
        // OptionBuilder collects these settings in static state and applies them at create, so
        // every setting call must come before create("d").
        OptionBuilder.hasArg();
        OptionBuilder.withLongOpt("databaseProperties");
        OptionBuilder.withDescription("Database properties file");
        OptionBuilder.isRequired();
        Option hibernatePropertiesFilenameOption = OptionBuilder.create("d");

        Options options = new Options();
        options.addOption(hibernatePropertiesFilenameOption);

        CommandLineParser parser = new GnuParser();
        String hibernatePropertiesFilname = null;
        try {
            CommandLine line = parser.parse(options, args);
            hibernatePropertiesFilname = line.getOptionValue("databaseProperties");
        }
        catch (ParseException e1) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("importBiotop", options);
            // Exiting on a parse error keeps the null file name from reaching the properties load.
            System.exit(1);
        }

        Properties hibernateProperties = new Properties();
        try {
            hibernateProperties.load(new FileInputStream(hibernatePropertiesFilname));
        }
        catch (IOException ioException) {
            LOGGER.error("Failure reading database properties.", ioException);
            // HibernateUtil.init must not run without the properties, so a read failure ends the
            // program here.
            System.exit(1);
        }
        HibernateUtil.init(hibernateProperties);

        // TODO Change to VM Arguments
        // read in taxa
        InputStream taxaIS = Thread.currentThread().getContextClassLoader().getResourceAsStream("TaxaBB.csv");
        TaxonReader taxonReader = new TaxonReader();
        List<Taxon> taxa = taxonReader.readFile(taxaIS);
        taxaIS.close();

        // read in funde
        InputStream fundIS = new FileInputStream(System.getProperty("input.file", "/home/importer/DatenBB/bbk_flora_20111006.dbf"));
        // All threads share this reader, and its size() gives the total passed to ImportCounter
        // for progress messages.
        OccurrenceReader occurrenceReader = new OccurrenceReaderDBF(fundIS);

        // precondition
        Importer importer = new Importer();
        Map<String, Taxon> taxaMap = importer.createTaxonMap(taxa);

        // A single lock for all threads, handed to each ImporterThread together with the shared
        // counter.
        Lock sampleLock = new ReentrantLock();
        ImportCounter importCounter = new ImportCounter(occurrenceReader.size());

        // run importer threads only after the taxa map is set up
        for (int i = 1; i <= threads; i++) {
            Thread thread = new Thread(new ImporterThread(occurrenceReader, LocalDateTime.now(), taxaMap, importCounter,
                    sampleLock));
            thread.setName("ImporterThread-" + i);
            thread.start();
        }

    }
}
