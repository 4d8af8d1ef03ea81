/*
 * Download listener that ignores both progress and completion, for starting a download whose
 * events need no reaction.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.util.DownloadListener;

final class NoOpCallback
implements DownloadListener {
    final MobbleActivity activity;


    NoOpCallback(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onComplete() {
    }
}
