/*
 * Worker that repeatedly takes samples from a shared blocking queue and hands each to
 * SampleImporter, logging and skipping any that fail. After stop() is called it keeps working
 * until the queue is empty.
 */
package de.ixrolix.floradb;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.torvovan.bde.model.SampleType;

/**
 * Importer thread which polls for a new sample to import and calls import.
 */
public class ImporterThread implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(ImporterThread.class);

	@Autowired
	private SampleImporter sampleImporter;

	private BlockingQueue<SampleType> sampleQueue;

	private volatile boolean stop = false;

	@Override
	public void run() {
		LOGGER.info("Starting!");
		while (keepRunning()) {
			try {
				// The one-second timeout lets the loop recheck keepRunning even when no sample
				// arrives.
				SampleType sampleToImport = sampleQueue.poll(1, TimeUnit.SECONDS);
				if (sampleToImport != null) {
					LOGGER.info("Took sample. Start importing");
					try {
						this.sampleImporter.doImport(sampleToImport);
					} catch (Exception e) {
						LOGGER.error("Failure during importing: " + sampleToImport, e);
					}
				} else {
					LOGGER.info("Did not get sample");
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged and the loop goes on.
				LOGGER.error("A failure occurred.", e);
			}
		}
	}

	/**
	 * Returns true until stop is set, then only while samples remain, so queued work is drained
	 * before run returns.
	 */
	protected boolean keepRunning() {
		if (!stop)
			return true;
		return !sampleQueue.isEmpty();
	}

	public void setSampleQueue(BlockingQueue<SampleType> sampleQueue) {
		this.sampleQueue = sampleQueue;
	}

	public void setSampleImporter(SampleImporter sampleImporter) {
		this.sampleImporter = sampleImporter;
	}

	public void stop() {
		stop = true;
		LOGGER.info("Will stop when queue is empty.");
	}
}
