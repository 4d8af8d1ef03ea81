/*
 * Walks a list of kind ids during testing: each time a download finishes, it reloads the
 * application's mobble list, then asks TestActivity to download the next index, so the downloads
 * run one after another.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.LoadListener;

import java.util.ArrayList;

/** Test screen: once a mobble of the list is loaded, goes on with the next one. */
final class NextMobbleDownloadListener implements LoadListener {
    final TestActivity activity;
    private final int index;
    private final ArrayList kindIds;

    NextMobbleDownloadListener(final TestActivity activity, final int index, final ArrayList kindIds) {
        this.activity = activity;
        this.index = index;
        this.kindIds = kindIds;
    }

    @Override
    public final void onLoaded(final Mobble mobble) {
        MobbleApplication.getInstance().refreshMobbles();
        // With three ids, the download at index 2 ends the chain.
        if (index + 1 < kindIds.size()) {
            TestActivity.downloadMobbleAt(activity, kindIds, index + 1);
        }
    }

    @Override
    public final void onProgress(final float p) {
    }
}
