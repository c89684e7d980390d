/*
 * ThreadPoolExecutor whose rejection handler waits for room in the work queue instead of refusing
 * the task. The executor calls the handler when the queue is full and the pool already runs its
 * maximum number of threads. put then blocks the submitting thread until a worker takes a task.
 */
package de.ixrolix.floradb.importer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor whose execute waits while the queue is full.
 */
public class BlockinigThreadPoolExecutorService extends ThreadPoolExecutor {

	public BlockinigThreadPoolExecutorService(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, (runnable, executor) -> {
			// A shut-down executor still refuses tasks, as the default policy does.
			if (executor.isShutdown()) {
				throw new RejectedExecutionException("Executor is shut down");
			}
			try {
				executor.getQueue().put(runnable);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that put cleared, then reports the task as rejected.
				Thread.currentThread().interrupt();
				throw new RejectedExecutionException(e);
			}
		});
	}
}
