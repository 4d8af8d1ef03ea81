/*
 * Runs task callbacks on the main thread: message 1 delivers a result or a cancellation and marks
 * the task FINISHED, and message 2 delivers progress values.
 */
package com.dralatra.mobbles.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler {
	InternalHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void handleMessage(Message msg) {
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
		case 1:
			if (result.task.future.isCancelled())
				result.task.onCancelled();
			else {
				// Result messages carry one value, built by postResult.
				result.task.onPostExecute(result.data[0]);
			}
			result.task.status = MAsyncTask.Status.FINISHED;
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
		}
	}
}
