/*
 * Exercises the map screens reached from Home's launch button, plus the test menu's OSM map and
 * the detection alert, against GameServer, whose request log counts map scans. Setup grants
 * location permissions and simulates a GPS fix. openMapScreen then clicks launch, replays the
 * recorded intent into whichever MapMobblesActivity subclass it names, and waits for
 * hasFetchedMobbles. The static helpers step the main looper in simulated time, find views in
 * shown dialogs, save player mobbles and synthesize touches; BaitFlowTest reuses them. Wild
 * mobbles are read from the activity's private mobbles field by reflection.
 */
package com.dralatra.mobbles.catching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.HomeFlowTest;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.TimerPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import standin.GameServer;
import standin.Players;
import standin.WeatherEndpoints;

/** The map screens from Home's launch button, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapFlowTest {
    /**
     * Default fix for every test unless one calls locate again; scansAt("48.85") matches requests
     * made at this latitude, since 48.8566 begins with those digits.
     */
    static final double LAT = 48.8566, LON = 2.3522;
    /**
     * Handle returned by GameServer.start; its log holds each request as a string that scansAt
     * matches by prefix.
     */
    GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fix is simulated before any screen is built, so the map has a current point when
        // created; tests needing another place call locate again before opening the map.
        locate(LAT, LON, false);
    }

    /**
     * Builds a fresh GPS Location stamped with the current time and pushes it through the shadow
     * LocationManager; mock true flags it as coming from a mock provider, which drives the
     * mock-location warning test.
     */
    static void locate(double lat, double lon, boolean mock) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        here.setMock(mock);
        shadowOf(locationManager()).simulateLocation(here);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** How many getMobblesOnMap calls asked about a place starting with this latitude. */
    int scansAt(String latitude) {
        int n = 0;
        // Iterating under the log's own monitor stops a concurrent append from breaking the loop.
        // Matching by prefix lets a short latitude such as 45.7 cover any precise value that
        // starts with it.
        synchronized (server.log) {
            for (String call : server.log) if (call.startsWith("GET map/getMobblesOnMap/" + latitude)) n++;
        }
        return n;
    }

    /**
     * Each simulated second is two 500 ms idleFor steps with a 30 ms real sleep between them, so
     * other threads can post work. For example, run(3) advances 3 s of looper time and about 180
     * ms of wall time.
     */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given simulated seconds. */
    static void runUntil(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        // The condition is checked before each step, so an already true condition returns at once.
        // Each step is one simulated second plus another 100 ms of real sleep. On timeout it
        // returns silently and callers assert afterwards.
        for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) {
            run(1);
            Thread.sleep(100);
        }
    }

    /** Home's launch button, with the intro seen: the map screen getMapIntent picks. */
    static MapMobblesActivity openMap() throws Exception {
        return openMapScreen().get();
    }

    static ActivityController<? extends MapMobblesActivity> openMapScreen() throws Exception {
        // introSeen true makes launch go to a map rather than to BaitActivity.
        PlayerPrefs.introSeen = true;
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_launch).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is loaded by name because launch picks the map subclass: MapOSMActivity by
        // default, MapMobblesActivity itself once the com.google.android.maps library is declared.
        @SuppressWarnings("unchecked")
        Class<? extends MapMobblesActivity> type = (Class<? extends MapMobblesActivity>)
                Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends MapMobblesActivity> map = Robolectric.buildActivity(type, intent).setup();
        // hasFetchedMobbles marks the first scan's answer as in; two further seconds let the
        // screen finish updating before the caller asserts.
        runUntil(() -> map.get().hasFetchedMobbles, 10);
        run(2);
        return map;
    }

    /** The shown view with this id in the latest showing dialog that has one, or null. */
    static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest, skipping dismissed dialogs and hidden
        // views. A view id shared with an older open dialog is therefore only taken from it when
        // no newer dialog shows that id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    /** A mobble of the player's, saved, fit (status 1) or not. */
    static Mobble own(String name, boolean fit) {
        // Kind 6 in state 1, with satiety and excitement at 900; sleep of 900 or 100 is what makes
        // the mobble fit or tired. refreshMobbles afterwards brings the saved mobble into the
        // application's in-memory list.
        Mobble mobble = new Mobble();
        mobble.mUuid = java.util.UUID.randomUUID().toString();
        mobble.mName = name;
        mobble.mKindId = 6;
        mobble.setState(1);
        mobble.setSatiety(900f);
        mobble.setExcitement(900f);
        mobble.setSleep(fit ? 900f : 100f);
        MobbleRepository.insert(RuntimeEnvironment.getApplication(), mobble);
        MobbleApplication.getInstance().refreshMobbles();
        return mobble;
    }

    static void tap(View view, float x, float y) {
        // DOWN and UP share one down time and are 50 ms apart at the same point, so the view sees
        // a short tap and not a drag.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    static List<Mobble> mobbles(MapMobblesActivity map) throws Exception {
        // mobbles is private, so it is read by reflection; the live list comes back, so removals
        // made by the activity show up in later calls.
        java.lang.reflect.Field f = MapMobblesActivity.class.getDeclaredField("mobbles");
        f.setAccessible(true);
        return (List<Mobble>) f.get(map);
    }

    @Test
    public void launchOpensTheOsmMapAroundThePlayerWithTheMobblesNearby() throws Exception {
        // Counting before and after proves that opening the map made exactly one scan at the
        // player's latitude.
        int scans = scansAt("48.85");
        MapMobblesActivity map = openMap();
        assertEquals(MapOSMActivity.class, map.getClass());
        assertEquals(scans + 1, scansAt("48.85"));
        List<Mobble> mobbles = mobbles(map);
        assertFalse(mobbles.isEmpty());
        // The nearest mobble is within 200 m. Only mobbles within twice CATCH_METERS are required
        // to be on screen, because farther ones can fall outside the viewport.
        assertTrue(mobbles.get(0).mapMarker.distanceTo(map.getCurrentPoint()) < 200);
        View view = map.mapView.getView();
        android.graphics.Point player = map.mapView.toPixels(map.getCurrentPoint());
        // The player's projected pixel must sit at the view's centre, within 2 px on each axis.
        assertEquals("the player is in the middle", view.getWidth() / 2, player.x, 2);
        assertEquals(view.getHeight() / 2, player.y, 2);
        for (Mobble mobble : mobbles) {
            android.graphics.Point at = map.mapView.toPixels(mobble.mapMarker);
            if (mobble.mapMarker.distanceTo(map.getCurrentPoint()) <= 2 * MapMobblesActivity.CATCH_METERS) {
                assertTrue("a mobble nearby is on screen", at.x > 0 && at.x < view.getWidth() && at.y > 0 && at.y < view.getHeight());
            }
        }
    }

    @Test
    public void theFirstMapShowsTheCatchingTutorialOnce() throws Exception {
        // The menu tutorial is marked as seen so the first pages shown are the three catching
        // ones; opening the map a second time must then show none.
        Tuto.showedMenu.value = true;
        MapMobblesActivity map = openMap();
        assertEquals(Arrays.asList(map.getString(R.string.tuto_catch_1), map.getString(R.string.tuto_catch_2),
                map.getString(R.string.tuto_catch_3)), HomeFlowTest.tutorialPages());
        openMap();
        assertEquals(Arrays.asList(), HomeFlowTest.tutorialPages());
    }

    @Test
    public void theWeatherPanelShowsTheWeatherTheStandInWorksOutForThePlace() throws Exception {
        locate(0.39, 9.45, false); // near the equator, where it is never 0 °C
        // The request time is kept because WeatherEndpoints.weather derives its answer from place
        // and time; the expected weather is recomputed once at the current time if it no longer
        // matches.
        long asked = System.currentTimeMillis();
        MapMobblesActivity map = openMap();
        String shown = map.temperatureText.getText().toString();
        JSONObject weather = WeatherEndpoints.weather(0.39, 9.45, asked);
        if (!shown.equals(MapMobblesActivity.parseTemperature(weather) + "°C")) { // an hour has turned since
            weather = WeatherEndpoints.weather(0.39, 9.45, System.currentTimeMillis());
        }
        assertEquals(View.VISIBLE, map.weatherPanel.getVisibility());
        assertEquals(MapMobblesActivity.parseTemperature(weather) + "°C", shown);
        assertEquals(MapMobblesActivity.parseWeatherIcon(weather),
                shadowOf(map.weatherIcon.getDrawable()).getCreatedFromResId());
        // JsonRequest's url field is private and is read by reflection from weatherFetcher. Its
        // query string must carry the same temperature and weather key the panel shows.
        java.lang.reflect.Field url = com.dralatra.mobbles.util.JsonRequest.class.getDeclaredField("url");
        url.setAccessible(true);
        assertTrue("the weather goes with the map request", ((String) url.get(map.weatherFetcher)).endsWith("?temperature="
                + MapMobblesActivity.parseTemperature(weather) + "&weather=" + MapMobblesActivity.toWeatherKey(MapMobblesActivity.parseWeather(weather))));
    }

    @Test
    public void theTestMenusOsmMapShowsItsPointInTheMiddle() throws Exception {
        Activity test = Robolectric.buildActivity(com.dralatra.mobbles.TestActivity.class).setup().get();
        // Menu item 926 of TestActivity starts TestOSMMap; its recorded intent is replayed to
        // build that screen.
        shadowOf(test).clickMenuItem(926);
        Intent intent = shadowOf(test).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(com.dralatra.mobbles.TestOSMMap.class, intent).setup().get();
        run(1);
        // The OSM MapView is the content frame's first child; the point 52.221, 6.893 projected
        // through it must land at the centre within 2 px.
        org.osmdroid.views.MapView osm = (org.osmdroid.views.MapView)
                ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        android.graphics.Point at = osm.getProjection().toPixels(new org.osmdroid.util.GeoPoint(52.221, 6.893), null);
        assertEquals(osm.getWidth() / 2, at.x, 2);
        assertEquals(osm.getHeight() / 2, at.y, 2);
    }

    @Test
    public void aTappedMobbleOpensItsDialogThePickerTheFoodDialogAndTheFight() throws Exception {
        // The tired mobble is saved before the fit one, yet the picker lists the fit one first, so
        // its order does not follow insertion.
        own("Sleepy", false);
        Mobble fit = own("Fit", true);
        Wallpaper room = new Wallpaper();
        room.unlocked = true;
        Wallpaper.insert(room);
        Achievement.catch3.unlocked = true;
        Tuto.showedFight1.value = true;
        MapMobblesActivity map = openMap();
        Mobble wild = mobbles(map).get(0);
        // The first mobble must lie inside CATCH_METERS for goCatchBtn to be enabled below.
        assertTrue(wild.mapMarker.distanceTo(map.getCurrentPoint()) <= MapMobblesActivity.CATCH_METERS);
        android.graphics.Point at = map.mapView.toPixels(wild.mapMarker);
        // The marker's pixel comes from the map projection, and the tap goes to mobbleOverlay, the
        // view that receives touches on markers.
        tap(map.mobbleOverlay, at.x, at.y);
        run(2);

        View choose = inDialog(R.id.goCatchBtn);
        assertNotNull("the catch dialog shows", choose);
        assertTrue("a mobble in the circle can be caught", choose.isEnabled());
        choose.performClick();
        run(1);
        ListView list = (ListView) inDialog(R.id.cupboardLv);
        assertNotNull("the picker shows", list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("the fit one comes first", fit.mUuid, ((Mobble) list.getAdapter().getItem(0)).mUuid);

        // Row 1 is the tired mobble, which opens a dialog instead of a fight; that dialog is
        // dismissed before row 0 is tried.
        list.getChildAt(1).performClick();
        run(1);
        assertNotNull("a tired mobble gets the food dialog", inDialog(2131100271));
        ((Dialog) ShadowDialog.getLatestDialog()).dismiss();

        list.getChildAt(0).performClick();
        run(1);
        // The map starts the fight for a result. receiveResult delivers a cancelled result back to
        // the activity, and the fought mobble must then be gone from the live list.
        Intent fight = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(NewFightMobblesActivity.class.getName(), fight.getComponent().getClassName());
        assertEquals(wild.mId, fight.getIntExtra("mobbleOnMapId", 0));
        assertEquals(fit.mUuid, fight.getStringExtra("mobbleUdid"));

        shadowOf(map).receiveResult(fight, Activity.RESULT_CANCELED, null);
        assertFalse("the fought mobble leaves the map", mobbles(map).contains(wild));
    }

    /**
     * Native graphics measure text with real font metrics, so getLineCount reports each label's
     * actual wrapping.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCatchDialogsTitleAndButtonsReadWhole() throws Exception {
        MapMobblesActivity map = openMap();
        android.graphics.Point at = map.mapView.toPixels(mobbles(map).get(0).mapMarker);
        tap(map.mobbleOverlay, at.x, at.y);
        run(2);
        for (int id : new int[] { R.id.catchResultTitle, R.id.chooseCatchBtn, R.id.goCatchBtn }) {
            TextView text = (TextView) inDialog(id);
            assertEquals(text.getText() + " reads on one line", 1, text.getLineCount());
        }
    }

    @Test
    public void theGoogleMapRescansAfterAPanAndLogsTheMobblesInReach() throws Exception {
        locate(45.764, 4.8357, false);
        // Declaring the com.google.android.maps shared library makes launch pick
        // MapMobblesActivity itself instead of MapOSMActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addSystemSharedLibraryName("com.google.android.maps");
        int scans = scansAt("45.7");
        ActivityController<? extends MapMobblesActivity> controller = openMapScreen();
        MapMobblesActivity map = controller.get();
        assertEquals(MapMobblesActivity.class, map.getClass());
        assertFalse(mobbles(map).isEmpty());
        assertEquals(scans + 1, scansAt("45.7"));

        // a finger drags the map up by 600 px over a few frames, then lifts (Robolectric draws
        // no frames: the host draws the screen after each step)
        View root = map.getWindow().getDecorView();
        // Robolectric renders nothing, so the decor view is drawn into this 320x470 offscreen
        // bitmap after every touch step.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Six events: DOWN at y 400, MOVEs at 250, 100, -50 and -200, then UP at -200 (min(i,
            // 4) holds the last). The finger thus travels 600 px up in 150 px steps, 50 ms apart.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 300, 400 - Math.min(i, 4) * 150, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(frame);
        }
        root.draw(frame); // a second frame on which the map stays put
        Thread.sleep(1200); // the re-scan waits on a timer for the map to rest
        run(3);
        for (int i = 0; i < 10; i++) { // the scan's fade-out plays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        // Two scans in all: the one made on opening and the one after the pan, both matching the
        // 45.7 prefix.
        assertEquals("the panned-to area is scanned", scans + 2, scansAt("45.7"));
        assertEquals(View.VISIBLE, map.recenterButton.getVisibility());

        // The detection log is read only after pause, the lifecycle step this test relies on to
        // store it under mobblesDetectionLog.
        controller.pause();
        ArrayList<?> log = (ArrayList<?>) ObjectStore.load(map, "mobblesDetectionLog");
        assertFalse("the mobbles in reach are logged", log.isEmpty());
    }

    @Test
    public void theMapWarnsOfNoLocationAndOfMockLocationsWithSettingsShortcuts() throws Exception {
        // Every provider is off before the map opens, so it starts with no location at all.
        for (String provider : locationManager().getAllProviders()) {
            shadowOf(locationManager()).setProviderEnabled(provider, false);
        }
        ActivityController<? extends MapMobblesActivity> controller = openMapScreen();
        MapMobblesActivity map = controller.get();
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapLocationWarning).getVisibility());
        map.findViewById(R.id.mapLocationSettings).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(map).getNextStartedActivity().getAction());

        // back from the settings with the location on, but given by a mock location app
        controller.pause();
        // Between pause and resume, GPS is enabled again and the fix is flagged as mock, so resume
        // finds a location but a mocked one.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locate(LAT, LON, true);
        controller.resume();
        run(1);
        assertEquals(View.GONE, map.findViewById(R.id.mapLocationWarning).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapDevWarning).getVisibility());
        map.findViewById(R.id.mapDevSettings).performClick();
        // Any action ending in SETTINGS is accepted, so the exact settings screen chosen is not
        // pinned down.
        assertTrue(shadowOf(map).getNextStartedActivity().getAction().endsWith("SETTINGS"));
    }

    @Test
    public void theRadarCatchAndVacuumZonesAreBoughtWithMobbdolls() throws Exception {
        // The same raw id is clicked in each of the three purchase dialogs below.
        final int zoneFrame = 0x7f0602aa;
        MapMobblesActivity map = openMap();
        Players.Player player = Players.get(PlayerPrefs.uuid);
        // 30 coins on the server's player record pay for two purchases of 15. The radar leaves 15
        // and the catch zone leaves 0, so the third purchase has nothing to spend.
        player.coins = 30;
        // The cooldown started here keeps the vacuum unavailable, so with zero coins left the
        // third purchase ends on the shop offer.
        TimerPrefs.getInstance().startCooldown();
        assertEquals(View.INVISIBLE, map.countdownView.getVisibility());

        map.highlightButton.performClick();
        inDialog(zoneFrame).performClick();
        // Coins are charged on the server, so the test polls the player's record until it drops to
        // 15.
        runUntil(() -> player.coins == 15, 5);
        run(2);
        assertTrue("the radar runs", TimerPrefs.getInstance().isTimerRunning());
        assertEquals("its countdown shows", View.VISIBLE, map.countdownView.getVisibility());

        map.pressButton.performClick();
        inDialog(zoneFrame).performClick();
        runUntil(() -> player.coins == 0, 5);
        run(2);
        assertTrue("the catch circle is enlarged", TimerPrefs.isFlagSet());

        // the vacuum is cooling down and there are no mobbdolls left: the shop is offered
        map.scanIndicator.performClick();
        inDialog(zoneFrame).performClick();
        runUntil(() -> inDialog(R.id.b_positive) != null, 5);
        assertEquals(map.getString(0x7f0900fb), ((TextView) inDialog(R.id.b_positive)).getText().toString());
        assertFalse(TimerPrefs.getInstance().isCooldownFinished());
    }

    @Test
    public void aDetectionAlertLeadsToTheMapOnYesAndClosesOnNoOrAfter30Seconds() throws Exception {
        PlayerPrefs.introSeen = true;
        Wallpaper room = new Wallpaper();
        room.unlocked = true;
        Wallpaper.insert(room);
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), DetectionActivity.class).putExtra("kindId", 5);
        DetectionActivity yes = Robolectric.buildActivity(DetectionActivity.class, alert).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // introSeen true was set above so that yes starts MapOSMActivity, as launch would.
        run(1);
        assertEquals(MapOSMActivity.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(yes.isFinishing());

        DetectionActivity no = Robolectric.buildActivity(DetectionActivity.class, alert).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(1);
        assertTrue(no.isFinishing());
        // Answering no finishes the alert without starting any screen.
        assertEquals(null, shadowOf(no).getNextStartedActivity());

        DetectionActivity unanswered = Robolectric.buildActivity(DetectionActivity.class, alert).setup().get();
        // Open at 29 simulated seconds and finishing by 31, which brackets the alert's timeout
        // between them.
        run(29);
        assertFalse(unanswered.isFinishing());
        run(2);
        assertTrue(unanswered.isFinishing());
    }
}
