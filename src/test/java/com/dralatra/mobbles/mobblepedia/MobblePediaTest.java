/*
 * Drives the Mobblepedia the way a player reaches it: Home is built, and the intent its help
 * button starts opens MobblePediaActivity. The run, runUntil and nextStarted helpers from NewsTest
 * let the looper and the app's threads work until the grid fills from the GameServer. The first
 * test checks the grid against the cached reply, checks that unowned kinds get greyed thumbnails,
 * and checks that a second open sends no request. The second test follows a row into InfoActivity
 * and its egg button into the shop. Each test starts the server and stores null in the shared
 * cache first, so the grid must fetch.
 */
package com.dralatra.mobbles.mobblepedia;

import static com.dralatra.mobbles.news.NewsTest.nextStarted;
import static com.dralatra.mobbles.news.NewsTest.run;
import static com.dralatra.mobbles.news.NewsTest.runUntil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.util.ServerUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.GameServer;

/** The Mobblepedia grid and a kind's page, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobblePediaTest {

    /**
     * The running GameServer for this test; its log lists the requests the app sent, which
     * pediaCalls counts.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // Stores null in the shared cache so that no reply kept by an earlier test lets the grid
        // skip its request; the first test then finds the fresh reply there.
        MobbleApplication.sharedCache.store(null, 0);
    }

    /**
     * Returns the 20 values of the color matrix on the view's filter. It expects a
     * ColorMatrixColorFilter, so an image with no filter or another kind of filter fails the test
     * with an exception instead of a comparison.
     */
    private static float[] colorMatrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    /** Home's help button, then the grid it opens, loaded. */
    private static MobblePediaActivity openGrid() throws Exception {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // Lets Home's start-up work run for a second of looper time.
        run(1);
        // Empties the queue of started intents, so the nextStarted after the click returns the
        // help button's intent and not one Home started on its own.
        while (nextStarted() != null) { }
        home.findViewById(R.id.home_help).performClick();
        MobblePediaActivity grid = Robolectric.buildActivity(MobblePediaActivity.class, nextStarted()).setup().get();
        GridView view = grid.findViewById(R.id.mobblepediaGrid);
        // The adapter fills only after the reply arrives, so this waits for at least one row;
        // runUntil gives up silently after its bound, leaving any failure to the caller's
        // assertions.
        runUntil(() -> view.getAdapter().getCount() > 0);
        return grid;
    }

    private static int pediaCalls(GameServer server) {
        // Counts under the log's monitor so the loop does not iterate while other code
        // synchronized on the list changes it; endsWith matches the path whatever method prefix
        // the log line carries.
        synchronized (server.log) {
            int n = 0;
            for (String call : server.log) if (call.endsWith("factory/getMobblePedia")) n++;
            return n;
        }
    }

    @Test
    public void theGridShowsEveryKindWithThumbnailsGreysUnownedOnesAndCachesTheReply() throws Exception {
        // Kind 2 is owned and kind 1 is not, which gives the grid one row of each; the test takes
        // them to sit at positions 1 and 0.
        Mobble owned = new Mobble();
        owned.mKindId = 2;
        MobbleApplication.getInstance().getMobbles().add(owned);
        // Taken before the grid opens, so after both opens the count must have grown by exactly
        // one.
        int callsBefore = pediaCalls(server);
        MobblePediaActivity grid = openGrid();
        GridView view = grid.findViewById(R.id.mobblepediaGrid);
        MobblePediaAdapter adapter = (MobblePediaAdapter) view.getAdapter();
        // The grid's reply is read back from the shared cache, and its data array sets how many
        // rows the adapter must have.
        JSONObject reply = (JSONObject) MobbleApplication.sharedCache.retrieve();
        assertNotNull("the reply is cached", reply);
        assertEquals(reply.getJSONArray("data").length(), adapter.getCount());
        assertTrue(adapter.getCount() >= 6);
        assertEquals(1, adapter.mobbles.get(0).mKindId);
        assertEquals("Pyrette", adapter.mobbles.get(0).mName);

        // Rows are built with no recycled view, so each call inflates a fresh row and starts its
        // own thumbnail load.
        ImageView unowned = adapter.getView(0, null, view).findViewById(R.id.mobble_img);
        ImageView mine = adapter.getView(1, null, view).findViewById(R.id.mobble_img);
        // Thumbnails arrive off the main thread and are cached in appComponent under pedia_ plus
        // the kind id; the wait covers both rows before their drawables and filters are read.
        runUntil(() -> grid.appComponent.isCached("pedia_1") && grid.appComponent.isCached("pedia_2"));
        assertNotNull("the thumbnail loads", unowned.getDrawable());
        assertTrue(grid.appComponent.isCached("pedia_1"));
        float[] identity = new ColorMatrix().getArray();
        // An unowned kind carries a non-identity matrix, while the owned kind's row must carry
        // exactly the identity matrix, so both rows need a ColorMatrixColorFilter set.
        assertFalse("unowned kinds are greyed", Arrays.equals(identity, colorMatrix(unowned)));
        assertArrayEquals(identity, colorMatrix(mine), 0f);

        // Opens the grid again; one more call than the count taken before the first open proves
        // the second load came from the cache.
        openGrid();
        assertEquals("a second open within 10 min asks nothing", callsBefore + 1, pediaCalls(server));
    }

    @Test
    public void aKindsPageShowsItsDataAndTheEggButtonOpensTheShopOnItsEgg() throws Exception {
        MobblePediaActivity grid = openGrid();
        GridView view = grid.findViewById(R.id.mobblepediaGrid);
        MobblePediaAdapter adapter = (MobblePediaAdapter) view.getAdapter();
        // Scans for the row of kind 4; if no row has it, get throws once position passes the end.
        int position = 0;
        while (adapter.mobbles.get(position).mKindId != 4) position++;
        adapter.getView(position, null, view).performClick();
        // The info screen starts only after work that follows the click, so this peeks without
        // taking the intent and leaves it for nextStarted to consume.
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, nextStarted()).setup().get();
        assertEquals("Voltik", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.info_description)).getText().toString().contains("storms"));
        assertEquals("20 cm", ((TextView) info.findViewById(R.id.info_20_height_label)).getText().toString());
        assertEquals("600 g", ((TextView) info.findViewById(R.id.info_21_weight_label)).getText().toString());
        assertEquals("not catchable", View.VISIBLE, info.findViewById(R.id.cannot_catch_panel).getVisibility());
        // The epicentre map is a WebView loading ServerUrls.getBaseUrl(true), then
        // website/mobbleMap/, then the kind id, here 4.
        assertEquals(ServerUrls.getBaseUrl(true) + "website/mobbleMap/4",
                shadowOf((android.webkit.WebView) info.findViewById(R.id.infoEpicentreMap)).getLastLoadedUrl());

        Button egg = info.findViewById(R.id.eggButton);
        assertEquals(View.VISIBLE, egg.getVisibility());
        assertTrue(egg.getText().toString().contains("VOLTIK EGG"));
        // The egg button starts Shopv3Activity with openItem set to egg. plus the kind id, so the
        // shop opens on that egg.
        egg.performClick();
        Intent shop = nextStarted();
        assertEquals(Shopv3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("egg.4", shop.getStringExtra("openItem"));
    }
}
