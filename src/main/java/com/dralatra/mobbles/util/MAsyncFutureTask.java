/*
 * Ties a FutureTask to its MAsyncTask, so the task hears of the work's end in every case, even
 * when it was cancelled before the worker ran.
 */
package com.dralatra.mobbles.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Wraps the worker of an MAsyncTask. When it ends without the worker having run (cancelled
 * before it started), the task still gets its result message, so onCancelled is called.
 */
final class MAsyncFutureTask<Result> extends FutureTask<Result> {
	private final MAsyncTask task;

	MAsyncFutureTask(final MAsyncTask task, final Callable<Result> worker) {
		super(worker);
		this.task = task;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void done() {
		try {
			// get does not block here, because done runs only after the future is complete.
			task.postResultIfNotStarted(get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// The worker's exception is rethrown with its cause on the pool thread.
			throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotStarted(null);
		}
	}
}
