/*
 * Drives the client's networking against a local GameServer, which is started before every test.
 * It makes a JsonRequest to a known endpoint and one to an unknown endpoint, and runs a
 * DownloadQueue that should leave an egg icon in the ImageCache. Each request runs asynchronously,
 * so every test then polls: it sleeps 50 ms and drains the Robolectric main looper, until its
 * callback has fired or 100 rounds (about five seconds) have passed. The idle calls are what let
 * callbacks queued on the main looper run; without them the results would not arrive.
 */
package com.dralatra.mobbles.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.GameServer;

/** The client's JSON calls and downloads, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    private static JSONObject call(String endpoint, String method) throws Exception {
        // This is a final holder that the anonymous callback can write to and that is read back
        // after the loop; it is atomic so that a write from another thread is seen here.
        final AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        new JsonRequest(endpoint, method, new JSONObject(), new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                answer.set(json);
            }
        }).execute();
        // The loop stops as soon as a reply is set; after 100 rounds with none, null is returned
        // and the caller's assertions fail.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void aJsonCallReachesTheStandInOverTls() throws Exception {
        JSONObject reply = call("factory/getDailyReward/" + PlayerPrefs.uuid + "/0", "POST");
        assertNotNull(reply);
        assertEquals(1, reply.getInt("success"));
        assertTrue(reply.getJSONObject("data").getInt("daysInARow") >= 1);
    }

    @Test
    public void aFailedCallGivesTheErrorObject() throws Exception {
        JSONObject reply = call("no/such/endpoint", "GET");
        assertTrue(reply.optBoolean("error"));
        assertTrue(!reply.has("success"));
    }

    @Test
    public void aDownloadQueueFillsTheImageCache() throws Exception {
        ImageCache cache = MobbleApplication.getInstance().getTaskRunner();
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        items.add(new ResourceItem(AssetUrls.eggIconUrl(77), "egg_77_icon_test"));
        // A one-element array, like the holder in call, lets the listener set a flag that the loop
        // below watches.
        final boolean[] done = new boolean[1];
        new DownloadQueue(items, cache, new DownloadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        }).start();
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        assertTrue(cache.isCached("egg_77_icon_test"));
        assertNotNull(cache.getBitmap("egg_77_icon_test"));
    }
}
