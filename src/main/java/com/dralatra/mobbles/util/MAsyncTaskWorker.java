/*
 * Runs the task's doInBackground on the executor thread at background priority (10) and posts its
 * result to the main thread.
 */
package com.dralatra.mobbles.util;

import android.os.Process;

final class MAsyncTaskWorker
  extends MAsyncWorker
{
  final MAsyncTask task;
  
  MAsyncTaskWorker(MAsyncTask task)
  {
    this.task = task;
  }
  
  @Override
  public Object call()
  {
    this.task.cancelled.set(true);
    Process.setThreadPriority(10);
    return this.task.postResult(this.task.doInBackground(this.params));
  }
}
