/*
 * Lazily creates one process-wide pool of FIX_THREAD_POOL_COUNT threads that runs the HTTP tasks.
 * If the pool rejects a task, it is replaced by a new pool and the task is tried once more; a
 * second rejection is rethrown. clearInstance stops running tasks at once and drops the singleton,
 * so the next getInstance builds a fresh executor.
 */
package com.valbevo.mobile.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 网络线程池
 *
 */
public class HttpTaskExecutor {
	public static int FIX_THREAD_POOL_COUNT = 3;
	private ExecutorService mExecThreadTool;
	private static HttpTaskExecutor mInstance;

	public synchronized static HttpTaskExecutor getInstance() {
		if (mInstance == null)
			mInstance = new HttpTaskExecutor();
		return mInstance;
	}

	public synchronized void clearInstance() {
		if (mExecThreadTool != null) {
			// shutdownNow interrupts the workers, which HttpTaskRunner sees as a user cancel when
			// it checks its interrupt status.
			mExecThreadTool.shutdownNow();
		}
		mExecThreadTool = null;
		mInstance = null;
	}

	public synchronized void execute(Runnable command) {
		if (command == null)
			throw new NullPointerException();
		if (mExecThreadTool == null) {
			// The pool is created on the first task, not when the singleton is built.
			mExecThreadTool = Executors.newFixedThreadPool(FIX_THREAD_POOL_COUNT);
		}
		try {
			mExecThreadTool.execute(command);
		} catch (final RejectedExecutionException ex) {
			mExecThreadTool = null;
			mExecThreadTool = Executors.newFixedThreadPool(FIX_THREAD_POOL_COUNT);
			try {
				mExecThreadTool.execute(command);
			} catch (final RejectedExecutionException e) {
				throw e;
			}
		}
	}
}
