package com.dralatra.mobbles.catching;

import android.os.Looper;

import java.util.TimerTask;

import org.osmdroid.api.IGeoPoint;

/**
 * Timer task that loads the area around the current center of the map.
 *
 */
final class CenterMapTask extends TimerTask {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    CenterMapTask(final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // The timer thread hands the task to the UI thread: the map's projection and views may
        // only be read there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        // geo point at the center of the map view
        final int cx = activity.mapView.getView().getWidth() / 2;
        final int cy = activity.mapView.getView().getHeight() / 2;
        final IGeoPoint cur = activity.mapView.getGeoPointAt(cx, cy);
        // The scanning flag is set before the fetch starts.
        activity.setScanningMode(true);
        // The point's integer values are divided by 1E6 to turn microdegrees into degrees, e.g.
        // 2352200 becomes 2.3522.
        activity.fetchWeather(cur.getLatitudeE6() / 1E6, cur.getLongitudeE6() / 1E6);
    }
}
