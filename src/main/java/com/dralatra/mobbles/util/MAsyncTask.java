/*
 * Runs doInBackground once on an executor and posts its result and its progress values to a
 * handler bound to the main thread. execute moves the task from PENDING to RUNNING and queues the
 * FutureTask; the worker calls doInBackground and then postResult, and the handler calls
 * onPostExecute or onCancelled and sets FINISHED. The cancelled flag turns true as soon as the
 * worker starts, so postResultIfNotStarted posts nothing once the worker has run.
 */
package com.dralatra.mobbles.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MAsyncTask<Params, Progress, Result> {
	public enum Status {
		PENDING, RUNNING, FINISHED;
	}

	private static final InternalHandler handler;
	private static final ThreadFactory threadFactory;
	private static final BlockingQueue<Runnable> workQueue;

	static {
		threadFactory = new TaskThreadFactory();
		// The pool grows past 5 threads only once 30 tasks are waiting, up to 128 threads, and
		// idle extra threads end after one second; with the queue full and 128 threads busy,
		// execute is rejected with an exception.
		workQueue = new LinkedBlockingQueue<Runnable>(30);
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L,
				TimeUnit.SECONDS, MAsyncTask.workQueue,
				MAsyncTask.threadFactory);
		// Tasks started with execute run one at a time on this single thread.
		SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
		// The handler binds to the main looper, so callbacks run on the main thread whichever
		// thread first loads this class.
		handler = new InternalHandler();
		MAsyncTask.sDefaultExecutor = MAsyncTask.SERIAL_EXECUTOR;
	}

	private static volatile Executor sDefaultExecutor;
	public static final Executor THREAD_POOL_EXECUTOR;
	public static final Executor SERIAL_EXECUTOR;

	/**
	 * Set to RUNNING on the caller's thread and to FINISHED on the main thread; volatile so each
	 * thread sees the other's write.
	 */
	volatile Status status = Status.PENDING;
	/**
	 * Becomes true once the worker's call begins; cancellation itself is tracked by the future.
	 */
	final AtomicBoolean cancelled = new AtomicBoolean();
	private final MAsyncWorker<Params, Result> worker = new MAsyncTaskWorker(this);
	final FutureTask<Result> future = new MAsyncFutureTask(this, worker);

	/** Posts the result only when the worker has not started. */
	void postResultIfNotStarted(final Result result) {
		if (!this.cancelled.get()) {
			postResult(result);
		}
	}

	Result postResult(final Result result) {
		handler.obtainMessage(1, new AsyncTaskResult(this, result))
				.sendToTarget();
		return result;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onCancelled() {
	}

	protected void onPostExecute(@SuppressWarnings("rawtypes") final Result result) {
	}

	protected void onProgressUpdate(@SuppressWarnings("rawtypes") final Progress... values) {
	}

	public final boolean isCancelled() {
		return this.future.isCancelled();
	}
	/**
	 * The argument is not used: the future is cancelled with interruption, so a running
	 * doInBackground receives an interrupt.
	 */
	public final boolean cancel(final boolean mayInterruptIfRunning) {
		return this.future.cancel(true);
	}

	public final MAsyncTask<Params, Progress, Result> execute(final Params... params) {
		return this.executeOnExecutor(MAsyncTask.sDefaultExecutor, params);
	}

	public final MAsyncTask<Params, Progress, Result> executeOnExecutor(
			final Executor exec, final Params... params) {
		// A task runs at most once; a second execute throws whether the first run is still going
		// or done.
		if (this.status != Status.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			default:
				break;
			}
		}
		this.status = Status.RUNNING;
		// Params are stored before the future is queued, so the worker reads them when call runs.
		this.worker.params = params;
		exec.execute(this.future);
		return this;
	}

	protected final void publishProgress(
			@SuppressWarnings("unchecked") final Progress... values) {
		// Progress published after cancellation is dropped; onProgressUpdate runs later on the
		// main thread with this same array.
		if (!this.future.isCancelled()) {
			MAsyncTask.handler.obtainMessage(2,
					new AsyncTaskResult(this, values)).sendToTarget();
		}
	}

}
