package com.dralatra.mobbles;

import android.app.Activity;
import android.os.Bundle;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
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

        osm.setTileSource(TileSourceFactory.MAPNIK);

        osm.setClickable(true);
        osm.setBuiltInZoomControls(true);

        setContentView(osm);

        osm.getController().setZoom(15);

        // Centred once laid out: before, the map has no size and the point would go to its
        // top-left corner.
        osm.post(new Runnable() {
            @Override
            public void run() {
                osm.getController().setCenter(new GeoPoint(52.22100000000000, 6.893000000000000));
            }
        });

    }
}
