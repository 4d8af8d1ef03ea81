/*
 * Exercises the news screens against the GameServer: NewsActivity started from Home's news button
 * or from a push tap, NewsItemActivity opened from a row, the error dialog on an empty reply, and
 * Home's daily ad dialog leading to the shop. The static run, runUntil and nextStarted helpers
 * advance Robolectric's paused main looper and sleep briefly in real time so the app's network
 * threads can deliver; other tests import them. Each test starts the server first. The empty-reply
 * test swaps one route and registers the article routes again in a finally block.
 */
package com.dralatra.mobbles.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.ads.AdDialog;
import com.dralatra.mobbles.news.NewsActivity.NewsItem;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ServerUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import standin.NewsEndpoints;

/** The news list, an article, and Home's ad popup, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Started before each test; the empty-reply test reroutes one of its paths.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    /**
     * Advances the main looper by half a second twice per requested second, sleeping 30 ms of real
     * time after each step so work on other threads can post back; run(1) is 1 s of looper time
     * and about 60 ms of real time.
     */
    public static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until done holds (at most ~10 s of real time), letting the app's threads work. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each step, so it returns at once when the condition already
        // holds. After 400 steps of 100 ms, about 40 s of looper time, it returns without failing
        // and leaves the caller to assert.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static NewsActivity loaded(NewsActivity news) throws InterruptedException {
        // The test treats newsItems becoming non-null as the list having loaded; after a timeout
        // the activity is returned anyway.
        runUntil(() -> news.newsItems != null);
        return news;
    }

    public static Intent nextStarted() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call hands
        // back the next one and null once the queue is empty; loops over it drain the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Home's news button, as the player taps it. */
    private static Intent newsFromHome() throws Exception {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // Lets Home finish its start-up for one looper second.
        run(1);
        // Drains the intents Home started on its own, so the next one is the news button's.
        while (nextStarted() != null) { }
        home.findViewById(R.id.home_news).performClick();
        // Returns the intent, not an activity, so the test builds NewsActivity with the extras
        // Home put on it.
        return nextStarted();
    }

    private static TextView headline(ListAdapter adapter, int row, NewsActivity news) {
        // Inflates a fresh row for the given position with news.lv as its parent, so each call
        // builds a new view.
        return adapter.getView(row, null, news.lv).findViewById(R.id.headline);
    }

    @Test
    public void theListShowsArticlesNewestFirstDimsReadOnesAndStoresTheUnreadCount() throws Exception {
        // Article 1 is saved as read under file_ids_read before the activity starts, so the list
        // already has it while loading.
        HashSet<Integer> read = new HashSet<Integer>();
        read.add(1);
        ObjectStore.save(RuntimeEnvironment.getApplication(), read, "file_ids_read");
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, newsFromHome()).setup();
        NewsActivity news = loaded(controller.get());
        ListAdapter adapter = news.lv.getAdapter();
        assertTrue(adapter.getCount() >= 3);
        // Each timestamp must be no less than the next one, newest first; equal timestamps pass.
        for (int i = 1; i < adapter.getCount(); i++) {
            assertTrue(((NewsItem) adapter.getItem(i - 1)).mTimestamp >= ((NewsItem) adapter.getItem(i)).mTimestamp);
        }
        int last = adapter.getCount() - 1;
        // Article 1 is the oldest, so it ends the list.
        assertEquals(1, ((NewsItem) adapter.getItem(last)).mId);
        assertEquals("WELCOME, TRAINERS!", headline(adapter, last, news).getText().toString());
        // The read row's headline must have the exact color 0xc8ffffff and the newest, unread row
        // 0xffffffff, so a read row is told apart by its text color.
        assertEquals(0xc8ffffff, headline(adapter, last, news).getCurrentTextColor());
        assertEquals(0xffffffff, headline(adapter, 0, news).getCurrentTextColor());
        // The unread count is checked after pause; with only article 1 read, three articles give
        // 2.
        controller.pause();
        assertEquals(adapter.getCount() - 1, MobbleApplication.preferences.getInt("nb_unread_news", -1));
    }

    @Test
    public void aPushTapOpensItsArticleAndReportsIt() throws Exception {
        // Adds an article dated an hour ago, in seconds like the list's mTimestamp values; the
        // returned id is what the push carries.
        int id = NewsEndpoints.addArticle("Pushed", "Sent by push", "<p>Hello</p>", System.currentTimeMillis() / 1000 - 3600);
        // as social/PushIntentReceiver builds it for notification 10
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("articleId", id).putExtra("articleHash", "h42").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Built straight from the push intent instead of through Home, as a notification tap would
        // start it.
        NewsActivity news = loaded(Robolectric.buildActivity(NewsActivity.class, tap).setup().get());
        // Waits for the push report to reach RootEndpoints before reading the started intent and
        // the stats.
        runUntil(() -> !standin.RootEndpoints.pushStats().isEmpty());
        Intent article = nextStarted();
        assertEquals(NewsItemActivity.class.getName(), article.getComponent().getClassName());
        // The started NewsItemActivity carries the whole NewsItem as a serializable extra under
        // item.
        assertEquals(id, ((NewsItem) article.getSerializableExtra("item")).mId);
        // Opening from a push also adds the article to readIds.
        assertTrue(news.readIds.contains(id));
        assertEquals("h42", standin.RootEndpoints.pushStats().get(0).getString("hash"));
    }

    @Test
    public void anArticleShowsItsPageAndOpenStartsTheBrowser() throws Exception {
        NewsActivity news = loaded(Robolectric.buildActivity(NewsActivity.class, newsFromHome()).setup().get());
        NewsItem first = (NewsItem) news.lv.getAdapter().getItem(0);
        // A row click opens NewsItemActivity for that row's item, here the newest.
        news.lv.getAdapter().getView(0, null, news.lv).performClick();
        NewsItemActivity page = Robolectric.buildActivity(NewsItemActivity.class, nextStarted()).setup().get();
        ImageView icon = page.findViewById(R.id.news_item_icon);
        // The icon loads asynchronously, so the page is checked only once its drawable is set.
        runUntil(() -> icon.getDrawable() != null);
        assertEquals(first.mTitle, ((TextView) page.findViewById(R.id.news_item_title)).getText().toString());
        // mTimestamp is in seconds, hence the factor of 1000; SimpleDateFormat uses the default
        // time zone, and the subtitle is this date, a dash and the item's subtitle.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(first.mTimestamp * 1000));
        assertEquals(date + " - " + first.mSubtitle, ((TextView) page.findViewById(R.id.news_item_subtitle)).getText().toString());
        String body = ((TextView) page.findViewById(R.id.news_item_text)).getText().toString();
        // The body must be non-empty and hold no angle bracket, so the article's HTML must have
        // been rendered to text.
        assertFalse(body.isEmpty() || body.contains("<"));
        assertNotNull(icon.getDrawable());

        page.findViewById(R.id.news_item_open).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Opens the browser on the base URL, then website/article/, then the article id.
        assertEquals(ServerUrls.getBaseUrl(true) + "website/article/" + first.mId, browser.getDataString());
    }

    @Test
    public void anEmptyReplyShowsTheErrorAndOkClosesTheList() throws Exception {
        // Every request for the article list now gets an empty body.
        server.route("website/getArticles", call -> "");
        try {
            NewsActivity news = loaded(Robolectric.buildActivity(NewsActivity.class, newsFromHome()).setup().get());
            // The latest shown dialog is taken to be the error.
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertEquals(news.getString(R.string.error),
                    ((TextView) error.findViewById(R.id.tv_title)).getText().toString());
            error.findViewById(R.id.b_positive).performClick();
            assertTrue(news.isFinishing());
        } finally {
            // Runs even if an assertion fails, so the article routes are registered on the server
            // again.
            NewsEndpoints.register(server);
        }
    }

    @Test
    public void homeShowsTheAdOnceADayAndItsTapOpensTheShopOnItsItem() throws Exception {
        // The ad the server currently offers, read for its identifier and its item.
        JSONObject ad = NewsEndpoints.currentAd();
        // Sets Tuto.unlockedDailyReward, a condition this test gives Home before the ad can show.
        Tuto.unlockedDailyReward.value = true;
        ActivityController<HomeActivity2> home = Robolectric.buildActivity(HomeActivity2.class).setup();
        // Waits until the application's cache store exists and holds Home's appComponent, so the
        // ad's picture is ready when Home resumes.
        runUntil(() -> MobbleApplication.cacheStore != null && MobbleApplication.cacheStore.isCached(home.get().appComponent));
        home.pause().resume();  // back on Home: the ad's picture is in by now
        run(1);
        AdDialog dialog = null;
        // Keeps the last AdDialog among all dialogs shown so far; dialog stays null if none was
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AdDialog) dialog = (AdDialog) d;
        assertNotNull("the ad shows", dialog);
        assertTrue(dialog.isShowing());
        // Home records when it showed the ad under ad_shown_ plus the ad's identifier, in epoch
        // milliseconds; the value must lie within the last minute.
        long shown = MobbleApplication.preferences.getLong("ad_shown_" + ad.getInt("identifier"), 0);
        assertTrue(System.currentTimeMillis() - shown < 60000);
        // Drains started intents so the next one is the picture tap's.
        while (nextStarted() != null) { }
        ImageView picture = dialog.findViewById(R.id.ad_image_view);
        assertNotNull(picture.getDrawable());
        // Tapping the picture closes the dialog and starts Shopv3Activity with openItem set to the
        // ad's item.
        picture.performClick();
        assertFalse(dialog.isShowing());
        Intent shop = nextStarted();
        assertEquals(Shopv3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals(ad.getString("item"), shop.getStringExtra("openItem"));

        // Remembers how many dialogs have been shown, so only those shown after the second resume
        // are checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.pause().resume();
        run(1);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse("no second ad the same day", d instanceof AdDialog);
        }
    }
}
