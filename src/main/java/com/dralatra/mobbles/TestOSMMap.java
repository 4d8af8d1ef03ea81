package com.dralatra.mobbles;

import android.app.Activity;
import android.os.Bundle;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Builds an osmdroid MapView in code with 256-pixel tiles and uses it as the whole screen.
 */
public class TestOSMMap extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MapView osm = new MapView(this, 256);

        osm.a(org.osmdroid.tileprovider.tilesource.e.i);

        osm.setClickable(true);
        osm.b(true);

        setContentView(osm);

        osm.a().a(15);

        osm.a().b(new GeoPoint(52.22100000000000, 6.893000000000000));

    }
}
