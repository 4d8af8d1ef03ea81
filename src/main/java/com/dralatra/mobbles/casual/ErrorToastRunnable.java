/*
 * Shows a short error toast on the saver's activity; SnapshotSaver runs it on the UI thread when
 * saving a snapshot fails.
 */
package com.dralatra.mobbles.casual;

import android.widget.Toast;

import com.dralatra.mobbles.R;

final class ErrorToastRunnable implements Runnable {
    final SnapshotSaver saver;

    ErrorToastRunnable(final SnapshotSaver saver) {
        super();
        this.saver = saver;
    }

    @Override
    public final void run() {
        Toast.makeText(saver.activity, R.string.an_error_occurred, Toast.LENGTH_SHORT).show();
    }
}
