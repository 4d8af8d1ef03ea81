/*
 * Callback for a re-download of one resource: on completion it removes the resource name from
 * StartupChecks' shared in-progress collection, so the resource can be requested again, then fires
 * the optional reload listener. Progress reports are ignored.
 */
package com.dralatra.mobbles.util;

import android.view.View;

final class ReDownloadListener implements DownloadListener {
	private final ResourceItem item;
	final StartupChecks owner;
    private final View.OnClickListener listener;

    ReDownloadListener(StartupChecks owner, ResourceItem item, View.OnClickListener reloadListener) {
		this.owner = owner;
		this.item = item;
        this.listener = reloadListener;
	}

	@Override
	public final void onComplete() {
		final String resString = "ReDL finished " + item.resName;
        StartupChecks.inProgressUrls.remove(item.resName);

        if (listener != null) {
            // The listener receives a null View.
            listener.onClick(null);
        }
    }

	@Override
    public final void onProgress(float progress) {

	}
}
