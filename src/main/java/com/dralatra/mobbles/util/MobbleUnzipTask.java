/*
 * Runnable posted by ResourceExtractor that starts a MobbleLoader for one object of the mobbles
 * JSON array. It reuses the extractor's context and image store and reports to a
 * MobbleUnzipListener.
 */
package com.dralatra.mobbles.util;

import org.json.JSONArray;

final class MobbleUnzipTask implements Runnable
{
    private final JSONArray mobbles;
    private final int index;
    final ResourceExtractor extractor;

    MobbleUnzipTask(final ResourceExtractor extractor, final JSONArray mobbles, final int index) {
        this.extractor = extractor;
        this.mobbles = mobbles;
        this.index = index;
    }
    
    @Override
    public final void run() {
        // optJSONObject returns null instead of throwing when the index holds no object.
        new MobbleLoader(this.extractor.context, this.extractor.store, 1, new MobbleUnzipListener(this), this.mobbles.optJSONObject(this.index)).start();
    }
}
