package de.ixrolix.floradb.importer;

import de.ixrolix.floradb.importer.model.ImportJob;
import de.ixrolix.floradb.importer.persistence.ImportJobCallback;
import de.ixrolix.floradb.importer.persistence.ImportJobDao;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Uses an ImportJobDao to query the saved import jobs and execute them in a queue using the ThreadPoolExecutorService.
 */
public class QueueManager implements ImportJobCallback {
	
	private static final Logger LOGGER = Logger.getLogger(QueueManager.class);

	@Autowired
	private ImportJobDao jobDao;

	@Autowired
	private ApplicationContext applicationContext;
	
	private final BlockingQueue<Runnable> workQueue;

	private final BlockinigThreadPoolExecutorService threadPool;

	/**
	 * @param corePoolSize the number of threads to use for the thread pool
	 * @param maximumPoolSize see {@link java.util.concurrent.ThreadPoolExecutor}
	 */
	public QueueManager(int corePoolSize, int maximumPoolSize) {
		workQueue = new ArrayBlockingQueue<>(maximumPoolSize);
		threadPool = new BlockinigThreadPoolExecutorService(corePoolSize, maximumPoolSize, 30, TimeUnit.MINUTES, workQueue);
	}

	/**
	 * Hands all stored import jobs to the thread pool, then shuts it down and waits up to one hour for the jobs to finish.
	 */
	public void fillQueue() {
		LOGGER.info("Start importing...");
		jobDao.get(this);
		threadPool.shutdown();
		try {
			threadPool.awaitTermination(1, TimeUnit.HOURS);
		} catch (InterruptedException e) {
			LOGGER.error("failure for threadPool to awaitTermination", e);
		}
	}

	@Override
	public void handle(ImportJob importJob) {
		ImportWorker importWorker = applicationContext.getBean(ImportWorker.class);
		importWorker.setImportJob(importJob);
		threadPool.execute(importWorker);
	}

}
