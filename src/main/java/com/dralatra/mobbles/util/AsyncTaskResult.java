/*
 * Carries a task and its result or progress values to the main-thread handler.
 */
package com.dralatra.mobbles.util;

final class AsyncTaskResult<Data> {
	final MAsyncTask task;
	final Data[] data;

	AsyncTaskResult(MAsyncTask task, Data... data) {
		this.task = task;
		this.data = data;
	}
}
