/*
 * Runs a location-driven scan loop over a map that createMap builds. A fix reaches handleLocation,
 * which updates currentPoint and, while no scan runs and the point lies outside every square in
 * scannedRects, turns scanning on and calls fetchWeather. addMobblesFromResponse merges the
 * mobbles of a map answer into the list that the overlay draws. Pans go through onMapMoved, which
 * schedules CenterMapTask on a Timer once the map has rested. The mobbles list, scanning,
 * currentPoint and pendingLocation are shared with helper tasks that are given this activity.
 * Location updates start in onResume; onPause stops them and drops the pending pan scan and the
 * countdown tick.
 */
package com.dralatra.mobbles.catching;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.ServerUrls;
import com.facebook.UiLifecycleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * The map screen on Google Maps: locates the player, loads the mobbles around the map's centre,
 * shows them with the catch circle, the zone buttons and their countdowns, and re-scans when the
 * map is panned to an area not scanned yet. A tap on a mobble opens its CatchResultDialog, whose
 * pick starts a fight for result. MapOSMActivity is the same screen on an osmdroid map.
 */
public class MapMobblesActivity extends MActivity implements MapHost, LocationListener {
	/**
	 * Request code for the fight screen; onActivityResult drops pendingMobble from the map only
	 * for this code.
	 */
	static final int fightRequestCode = 1340;
	/** The wander radius in pixels, as last drawn. */
	public static double searchRadiusPx;
	/** Set when the player leaves the room of a mobble just caught: the map closes too. */
	public static boolean finishOnResume2;

	/** Mobbles farther than this are seen only with the radar, and the catch zone reaches this far. */
	static final int WANDER_METERS = 200;
	/**
	 * The catch circle's radius. When the TimerPrefs flag is set, onCatchRequested widens reach to
	 * WANDER_METERS.
	 */
	static final int CATCH_METERS = 50;
	/** Half the side of the square a scan covers. */
	private static final int SCAN_METERS = 300;
	/** A pan re-scans once the map has rested this long. */
	private static final long SCAN_DELAY = 1000;

	/**
	 * Set in onCreate by createMap. Every coordinate conversion for the overlay and for the radii
	 * goes through it.
	 */
	MapProvider mapView;
	/**
	 * The player's last fix. It stays null until the first one arrives, which is how
	 * handleLocation spots the first fix and why metersToPixels answers 0 before then.
	 */
	GeoPoint currentPoint;
	View recenterButton;
	/** The recenter button's visibility before a scan hid it. */
	int recenterVisibility = View.INVISIBLE;
	Location pendingLocation;
	TextView addressText;
	/** The request for the mobbles of the area being scanned, sent once its weather is known. */
	JsonRequest weatherFetcher;
	/**
	 * Squares already scanned, in microdegrees as scanBounds makes them. isScanned tests points
	 * against every entry, and this class never removes any.
	 */
	final ArrayList<Rect> scannedRects = new ArrayList<Rect>();
	long resumeTime;
	/**
	 * False until the first answer is added. onMapMoved starts no pan scan before then, so the
	 * first scan is always around the player.
	 */
	boolean hasFetchedMobbles;
	/**
	 * The pending pan scan. It is replaced on each new rest and cancelled in onPause.
	 */
	Timer scanTimer;
	MapOverlayView mobbleOverlay;
	View dimOverlay;
	View scanLine;
	View pulseView;
	View menuButton;
	TextView temperatureText;
	ImageView weatherIcon;
	View weatherPanel;
	final Handler uiHandler = new Handler();
	ImageView highlightButton;
	ImageView pressButton;
	ImageView scanIndicator;
	View countdownView;
	TextView countdownText;
	/**
	 * Seconds of radar countdown left, set by adjustRadarCooldown before it posts the countdown
	 * task.
	 */
	int retryDelay;
	/**
	 * The mobble whose fight result is awaited; onActivityResult removes it from the map and
	 * clears it.
	 */
	Mobble pendingMobble;

	/**
	 * Passed to the overlay when it is built. It is kept nearest first by sortByDistance and free
	 * of duplicate ids by addMobblesFromResponse.
	 */
	private final ArrayList<Mobble> mobbles = new ArrayList<Mobble>();
	/**
	 * One task instance is reused for every countdown tick, so removeCallbacks in
	 * adjustRadarCooldown and onPause can find and drop it.
	 */
	private final CountdownTask countdown = new CountdownTask(this);
	private MapTouchListener touchListener;
	private boolean scanning;
	/**
	 * The far mobble whose warning was last shown. A second request for the same mobble skips the
	 * warning and opens the dialog.
	 */
	private Mobble farMobble;
	private LocationManager locationManager;
	/**
	 * Records detections of mobbles in reach; the records are saved in onPause.
	 */
	private UserMoverDetector moverDetector;
	private UiLifecycleHelper uiHelper;
	private View locationWarning;
	private View devWarning;

	@Override
	public String getActivityName() {
		return "Map";
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_screen);
		// The Facebook helper follows each lifecycle step of the screen: onResume, onPause,
		// onDestroy and onActivityResult all pass through to it.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		moverDetector = new UserMoverDetector(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		touchListener = new MapTouchListener(this);
		// The overlay is built from the map provider, so createMap must run first.
		mapView = createMap((FrameLayout) findViewById(R.id.mapContainer), touchListener);
		mobbleOverlay = new MapOverlayView(this, this, mapView, mobbles, true);
		((FrameLayout) findViewById(R.id.mapOverlay)).addView(mobbleOverlay);

		addressText = (TextView) findViewById(R.id.mapAddress);
		recenterButton = findViewById(R.id.mapRecenter);
		// Stays hidden until onMapMoved finds the map centre more than CATCH_METERS from the
		// player.
		recenterButton.setVisibility(View.INVISIBLE);
		recenterButton.setOnClickListener(new ClearSelectionListener(this));
		menuButton = findViewById(R.id.mapClose);
		menuButton.setOnClickListener(new CloseButtonListener(this));
		dimOverlay = findViewById(R.id.mapDim);
		scanLine = findViewById(R.id.mapScanLine);
		pulseView = findViewById(R.id.mapPulse);
		temperatureText = (TextView) findViewById(R.id.mapTemperature);
		weatherIcon = (ImageView) findViewById(R.id.mapWeatherIcon);
		weatherPanel = findViewById(R.id.mapWeatherPanel);
		highlightButton = (ImageView) findViewById(R.id.mapRadarButton);
		highlightButton.setOnClickListener(new OpenBaitDialogListener(this));
		pressButton = (ImageView) findViewById(R.id.mapCatchButton);
		pressButton.setOnClickListener(new OpenCaptureDialogListener(this));
		scanIndicator = (ImageView) findViewById(R.id.mapVacuumButton);
		scanIndicator.setOnClickListener(new ShowEncounterDialogListener(this));
		countdownView = findViewById(R.id.mapCountdown);
		countdownText = (TextView) findViewById(R.id.mapCountdownText);
		styleText(addressText);
		styleText(countdownText);
		styleText(temperatureText);

		// Shown by startLocationUpdates when no provider accepted a request.
		locationWarning = findViewById(R.id.mapLocationWarning);
		findViewById(R.id.mapLocationSettings).setOnClickListener(new OpenLocationSettingsListener(this));
		findViewById(R.id.mapLocationClose).setOnClickListener(new FinishClickListener(this));
		// Shown by handleLocation while fixes come from a mock provider.
		devWarning = findViewById(R.id.mapDevWarning);
		findViewById(R.id.mapDevSettings).setOnClickListener(new OpenDevSettingsListener(this));
	}

	/** The map's view exists now (a fragment's is made after onCreate): touches on it are watched. */
	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mapView.getView().setOnTouchListener(touchListener);
	}

	/** Puts the map into container and answers it; touches on it go to touchListener too. */
	MapProvider createMap(final FrameLayout container, final View.OnTouchListener touchListener) {
		final MySupportMapFragment fragment = new MySupportMapFragment();
		fragment.touchListener = touchListener;
		// The commit is asynchronous, so the fragment has no view or map yet when the provider is
		// returned; GoogleMapProvider reads both only when asked.
		getFragmentManager().beginTransaction().add(R.id.mapContainer, fragment).commit();
		return new GoogleMapProvider(fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Back from the room of a mobble caught here: the map closes as well.
		if (finishOnResume2) {
			finishOnResume2 = false;
			finish();
			return;
		}
		Tuto.show(this, uiHandler, Tuto.showedCatchingTuto, null);
		resumeTime = System.currentTimeMillis();
		// When loadCount is nonzero, StartMobbleRunnable is posted, so it runs after onResume
		// returns.
		if (MobbleApplication.loadCount != 0) {
			uiHandler.post(new StartMobbleRunnable(this));
		}
		// Requested on every resume, because onPause removes the updates.
		startLocationUpdates();
		// Refreshes the zone buttons, since their timers may have changed while the screen was
		// away.
		updateCatchSettings();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
		try {
			// removeUpdates can throw SecurityException when location permission has been
			// withdrawn; the exception is logged and the pause goes on.
			locationManager.removeUpdates(this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// A pending pan scan is dropped; the next rest after resume schedules a new one.
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		// Drops any queued countdown tick while the screen is away.
		uiHandler.removeCallbacks(countdown);
		moverDetector.saveDetections();
	}

	@Override
	protected void onDestroy() {
		uiHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookCallback(this));
		// The fought mobble is gone from the map, caught or not.
		if (requestCode == fightRequestCode && pendingMobble != null) {
			mobbles.remove(pendingMobble);
			pendingMobble = null;
			// The overlay draws from mobbles, so it is redrawn after the removal.
			mobbleOverlay.invalidate();
		}
	}

	/** Asks every location provider for updates, with the last known fix first. */
	private void startLocationUpdates() {
		boolean any = false;
		Location best = null;
		// getProviders(true) lists only enabled providers. With none enabled, or with every
		// request refused, the location warning shows.
		for (final String provider : locationManager.getProviders(true)) {
			try {
				// At most one update every 10000 ms and after 10 m of movement; the provider takes
				// these values as hints.
				locationManager.requestLocationUpdates(provider, 10000L, 10f, this);
				any = true;
				final Location last = locationManager.getLastKnownLocation(provider);
				// The newest fix across all providers wins, judged by its timestamp; e.g. a
				// network fix from 5 s ago beats a GPS fix from an hour ago.
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		locationWarning.setVisibility(any ? View.GONE : View.VISIBLE);
		if (best != null) {
			// Centres and scans at once with the best fix instead of waiting for the first update.
			handleLocation(best);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		handleLocation(location);
	}

	/**
	 * A new position of the player; null drops the pending one. The first fix centres the map and
	 * scans around it; a fix that arrives during a scan waits in pendingLocation, which
	 * MapResponseTask scans once the current scan is in.
	 */
	void handleLocation(final Location location) {
		// Stored before any check, so a fix that arrives during a scan stays pending. It is
		// cleared below once a scan may start.
		pendingLocation = location;
		if (location == null) {
			return;
		}
		devWarning.setVisibility(location.isFromMockProvider() ? View.VISIBLE : View.GONE);
		final boolean first = currentPoint == null;
		currentPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
		mobbleOverlay.setMyPosition(currentPoint);
		if (first) {
			// Only the first fix moves the map, so later fixes never pull it away from where the
			// player panned.
			mapView.setCenter(currentPoint);
		}
		// Every fix starts its own thread for the address, even one that triggers no scan.
		new Thread(new ReverseGeocodeTask(this, location.getLatitude(), location.getLongitude())).start();
		if (scanning) {
			return;
		}
		pendingLocation = null;
		// After the first fix, a new scan starts only once the player has walked out of every
		// scanned square.
		if (first || !isScanned(currentPoint)) {
			// scanning is set before the request goes out, so fixes that arrive meanwhile wait in
			// pendingLocation.
			setScanningMode(true);
			fetchWeather(location.getLatitude(), location.getLongitude());
		}
	}

	/**
	 * Scans the square around (latitude, longitude). The weather service (ServerUrls.weatherServer)
	 * is asked about the place first; LocationResponseHandler shows its temperature and icon and
	 * sends the map request with them.
	 */
	void fetchWeather(final double latitude, final double longitude) {
		// The map request is only built here, with the scan square; the LocationResponseHandler
		// path sends it later through weatherFetcher.
		weatherFetcher = new JsonRequest(new MapResponseHandler(this, scanBounds(latitude, longitude)));
		// Metric units make the answer's temp a value in °C, which parseTemperature reads.
		new JsonRequest(new LocationResponseHandler(this, latitude, longitude)).execute("http://"
				+ ServerUrls.weatherServer + "/data/2.5/weather?lat=" + latitude + "&lon=" + longitude + "&units=metric");
	}

	/** The square a scan at (latitude, longitude) covers, in microdegrees (x longitude, y latitude). */
	private static Rect scanBounds(final double latitude, final double longitude) {
		// One degree of latitude is about 111320 m, so 300 m gives dLat = (int)(300 / 111320 *
		// 1e6) = 2694 microdegrees.
		final int dLat = (int) (SCAN_METERS / 111320.0 * 1E6);
		// Longitude degrees shrink with cos(latitude): at 60° cos is 0.5, so dLon = 5388. The 0.01
		// floor keeps the division finite near the poles and caps dLon at 269400.
		final int dLon = (int) (dLat / Math.max(0.01, Math.cos(Math.toRadians(latitude))));
		final int lat = (int) (latitude * 1E6);
		final int lon = (int) (longitude * 1E6);
		// A square about 600 m on a side, centred on the point; e.g. at latitude 48.0 it spans
		// latitudes 47997306 to 48002694.
		return new Rect(lon - dLon, lat - dLat, lon + dLon, lat + dLat);
	}

	private boolean isScanned(final IGeoPoint point) {
		for (final Rect rect : scannedRects) {
			// Rect.contains counts left and top as inside but right and bottom as outside, so a
			// point on the east or north edge counts as not scanned.
			if (rect.contains(point.getLongitudeE6(), point.getLatitudeE6())) {
				return true;
			}
		}
		return false;
	}

	/** Shows or hides the scanning overlay. */
	void setScanningMode(final boolean on) {
		// The flag changes at once; the overlay changes only when the posted runnable runs.
		scanning = on;
		uiHandler.post(new ToggleOverlayRunnable(this, on));
	}

	void updateTemperature(final int temperature, final int iconRes) {
		uiHandler.post(new TemperatureUpdateTask(this, temperature, iconRes));
	}

	/**
	 * Adds the mobbles of a getMobblesOnMap answer ({"data": {"mobbles": [{"id", "kindId",
	 * "level", "latitude", "longitude", "achievementsNeededToCatch"}]}}) that the map doesn't show
	 * yet, nearest first, fetches the sprites not in the cache and logs the ones in reach.
	 */
	void addMobblesFromResponse(final JSONObject response) {
		// Set even when the answer holds no mobbles, which allows pan scans from here on.
		hasFetchedMobbles = true;
		final JSONObject data = response.optJSONObject("data");
		// A missing data or mobbles entry adds nothing, but the sorting, detection and redraw
		// below still run.
		final JSONArray list = data == null ? null : data.optJSONArray("mobbles");
		final ArrayList<ResourceItem> sprites = new ArrayList<ResourceItem>();
		for (int i = 0; list != null && i < list.length(); i++) {
			final JSONObject entry = list.optJSONObject(i);
			// Mobbles already on the map, matched by id, are skipped, so a re-scan over an
			// overlapping square adds no duplicates. A missing id reads as 0.
			if (entry == null || findMobble(entry.optInt("id")) != null) {
				continue;
			}
			final Mobble mobble = new Mobble();
			mobble.mId = entry.optInt("id");
			mobble.mKindId = entry.optInt("kindId");
			// A missing level counts as 1.
			mobble.setLevel(entry.optInt("level", 1));
			// With org.json, a missing coordinate reads as NaN.
			mobble.mapMarker = new GeoPoint(entry.optDouble("latitude"), entry.optDouble("longitude"));
			final JSONArray needed = entry.optJSONArray("achievementsNeededToCatch");
			for (int j = 0; needed != null && j < needed.length(); j++) {
				mobble.mRequiredAchivementsIds.add(needed.optString(j));
			}
			mobbles.add(mobble);
			// Only sprites not yet on disk are queued, one per new mobble, even when two new
			// mobbles share a kind.
			final String key = Mobble.buildPosingKey(mobble.mKindId, 10, 0, 0);
			if (!appComponent.isOnDisk(key)) {
				sprites.add(new ResourceItem(AssetUrls.spriteUrlNoSet(10, mobble.mKindId), key));
			}
		}
		// Sorting comes before the detections, so they are recorded nearest first.
		sortByDistance();
		for (final Mobble mobble : mobbles) {
			// Every mobble within 200 m is recorded again on each answer, not only the new ones,
			// with its pixel position at the current zoom.
			if (mobble.mapMarker.distanceTo(currentPoint) <= WANDER_METERS) {
				final Point point = mapView.toPixels(mobble.mapMarker);
				moverDetector.recordDetection(mobble, new UserMoverDetector$MPoint(point.x, point.y));
			}
		}
		// A download queue starts only when some sprite is missing.
		if (!sprites.isEmpty()) {
			new DownloadQueue(sprites, appComponent, new RedrawListener(this)).start();
		}
		mobbleOverlay.invalidate();
	}

	/**
	 * Linear search by id; answers null when the id is absent.
	 */
	private Mobble findMobble(final int id) {
		for (final Mobble mobble : mobbles) {
			if (mobble.mId == id) {
				return mobble;
			}
		}
		return null;
	}

	/** Nearest first, so that of two overlapping mobbles a tap picks the nearer one. */
	private void sortByDistance() {
		final ArrayList<NearbyMobble> nearby = new ArrayList<NearbyMobble>();
		for (final Mobble mobble : mobbles) {
			final NearbyMobble entry = new NearbyMobble((byte) 0);
			entry.mobble = mobble;
			// Each distance is computed once here rather than in every comparison.
			entry.distance = mobble.mapMarker.distanceTo(currentPoint);
			nearby.add(entry);
		}
		Collections.sort(nearby, new DistanceComparator(this));
		// Refilled in place rather than replaced, because the field is final and the overlay was
		// given this same list object.
		mobbles.clear();
		for (final NearbyMobble entry : nearby) {
			mobbles.add(entry.mobble);
		}
	}

	/**
	 * Reads the zone timers: a running radar lights the radar button and shows its countdown, the
	 * catch zone flag presses the catch button and enlarges the catch circle.
	 */
	void updateCatchSettings() {
		final TimerPrefs prefs = TimerPrefs.getInstance();
		// Both flags are read now, on the caller's thread, and applied to the views when the
		// posted runnable runs.
		uiHandler.post(new UpdateViewsRunnable(this, prefs.isTimerRunning(), TimerPrefs.isFlagSet()));
	}

	/** Shows the countdown of the radar, secs seconds from now. */
	void adjustRadarCooldown(final int secs) {
		retryDelay = secs;
		// Any queued tick is removed first, so a repeat call leaves only one queued.
		uiHandler.removeCallbacks(countdown);
		uiHandler.post(countdown);
		countdownView.setVisibility(View.VISIBLE);
	}

	/** The temperature in °C of a weather answer ({"main": {"temp"}}), 0 for none. */
	static int parseTemperature(final JSONObject weather) {
		final JSONObject main = weather.optJSONObject("main");
		// Rounded to the nearest degree; e.g. 12.5 becomes 13 and -0.4 becomes 0.
		return main == null ? 0 : (int) Math.round(main.optDouble("temp", 0));
	}

	/** The kind of weather of a weather answer ({"weather": [{"main"}]}), null for none. */
	static String parseWeather(final JSONObject weather) {
		final JSONArray list = weather.optJSONArray("weather");
		final JSONObject first = list == null ? null : list.optJSONObject(0);
		// Only the first condition in the list counts.
		return first == null ? null : first.optString("main", null);
	}

	/** The key the map request takes for a kind of weather, null when it has none. */
	static String toWeatherKey(final String weather) {
		// Any other kind gives null, and so does a null input.
		if ("Clear".equals(weather)) {
			return "sunny";
		} else if ("Clouds".equals(weather)) {
			return "cloudy";
		} else if ("Rain".equals(weather) || "Drizzle".equals(weather) || "Thunderstorm".equals(weather)) {
			return "rain";
		} else if ("Snow".equals(weather)) {
			return "snow";
		}
		return null;
	}

	/** The weather panel's icon for a weather answer's icon code ("01d", "10n"...), 0 for none. */
	static int parseWeatherIcon(final JSONObject weather) {
		final JSONArray list = weather.optJSONArray("weather");
		final JSONObject first = list == null ? null : list.optJSONObject(0);
		final String icon = first == null ? "" : first.optString("icon", "");
		// A missing code, or one shorter than three characters, gives 0.
		if (icon.length() < 3) {
			return 0;
		}
		// The third character tells night ('n') from day.
		final boolean night = icon.charAt(2) == 'n';
		// The first two characters give the number; e.g. "10n" gives 10, which is rain, and "01d"
		// gives 1 by day, which is sunny. Only 1 and 2 differ by night. Non-digit characters make
		// parseInt throw NumberFormatException.
		switch (Integer.parseInt(icon.substring(0, 2))) {
		case 1:
			return night ? R.drawable.radar_weather_sunny_night : R.drawable.radar_weather_sunny;
		case 2:
			return night ? R.drawable.radar_weather_partly_cloudy_night : R.drawable.radar_weather_partly_cloudy;
		case 3:
		case 4:
		case 50:
			return R.drawable.radar_weather_cloudy;
		case 9:
		case 10:
		case 11:
			return R.drawable.radar_weather_rain;
		case 13:
			return R.drawable.radar_weather_snow;
		default:
			return 0;
		}
	}

	/* MapHost */

	/**
	 * A mobble beyond the wander radius (seen with the radar) asks first; its confirmation comes
	 * back here through ConfirmMobbleListener and then opens the dialog. The dialog tells the
	 * distance and whether the mobble is in the catch circle.
	 */
	@Override
	public void onCatchRequested(final Mobble mobble) {
		// Distance in metres, the same figure that the far warning shows.
		final int distance = mobble.mapMarker.distanceTo(currentPoint);
		// e.g. for a mobble 350 m away, the first tap warns, and the confirmed second call passes
		// this check because farMobble is now that mobble.
		if (distance > WANDER_METERS && mobble != farMobble) {
			farMobble = mobble;
			new AlertDialog.Builder(this).setMessage(getString(R.string.map_mobble_far, distance))
					.setPositiveButton(R.string.ui_ok, new ConfirmMobbleListener(this, mobble))
					.setNegativeButton(R.string.ui_cancel, null).show();
			return;
		}
		// Cleared so that a later tap on the same far mobble warns again.
		farMobble = null;
		// With the flag set, reach grows from 50 m to 200 m; e.g. a mobble 120 m away is in reach
		// only with the flag.
		final boolean inReach = distance <= (TimerPrefs.isFlagSet() ? WANDER_METERS : CATCH_METERS);
		final ArrayList<Achievement> needed = new ArrayList<Achievement>();
		// Keeps the achievements whose key the mobble lists, in the order of allAchievements;
		// listed ids that match no achievement are dropped.
		for (final Achievement achievement : Achievement.allAchievements) {
			if (mobble.mRequiredAchivementsIds.contains(achievement.key)) {
				needed.add(achievement);
			}
		}
		final CatchResultDialog dialog = new CatchResultDialog(this, false, uiHandler, mobble, distance, inReach,
				needed, new FightStartCallback(this, mobble));
		// Both dismiss hooks are set: RefreshRunnable through the dialog's own callback and
		// RefreshOnDismissListener through the standard dismiss listener.
		dialog.setDismissCallback(new RefreshRunnable(this));
		dialog.setOnDismissListener(new RefreshOnDismissListener(this));
		dialog.show();
	}

	/** The map rests after a pan: a centre outside the scanned areas is scanned shortly. */
	@Override
	public void onMapMoved() {
		final GeoPoint centre = mapView.getCenter();
		// The recenter button follows pans only while no scan runs; during a scan its visibility
		// is left alone.
		if (currentPoint != null && !scanning) {
			recenterButton.setVisibility(centre.distanceTo(currentPoint) > CATCH_METERS ? View.VISIBLE : View.INVISIBLE);
		}
		if (!hasFetchedMobbles || scanning || isScanned(centre)) {
			return;
		}
		// Each new rest cancels the pending scan and restarts the 1000 ms wait, so a scan starts
		// only after the map has been still that long.
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		scanTimer = new Timer();
		// Timer runs CenterMapTask on its own thread, not on the UI thread.
		scanTimer.schedule(new CenterMapTask(this), SCAN_DELAY);
	}

	/** The radar shows the mobbles beyond the wander radius. */
	@Override
	public boolean isScanningActive() {
		return TimerPrefs.getInstance().isTimerRunning();
	}

	@Override
	public IGeoPoint getCurrentPoint() {
		return currentPoint;
	}

	@Override
	public int getWanderRadius() {
		// Each call also stores the radius in the static searchRadiusPx.
		searchRadiusPx = metersToPixels(WANDER_METERS);
		return (int) searchRadiusPx;
	}

	@Override
	public int getCatchRadius() {
		return (int) metersToPixels(CATCH_METERS);
	}

	/** meters north of the player, in pixels at the map's zoom. */
	private double metersToPixels(final int meters) {
		if (currentPoint == null) {
			return 0;
		}
		final Point here = mapView.toPixels(currentPoint);
		// Measures a segment running north from the player, so the result follows the zoom; e.g.
		// if 200 m spans 300 px, the wander circle has a 300 px radius.
		final Point there = mapView.toPixels(currentPoint.destinationPoint(meters, 0f));
		return Math.hypot(here.x - there.x, here.y - there.y);
	}
}
