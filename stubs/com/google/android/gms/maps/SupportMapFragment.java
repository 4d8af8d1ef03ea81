// Stand-in for Google Maps v2's SupportMapFragment. No map is ever loaded: onCreateView gives an
// empty FrameLayout where the map would be. It extends the framework Fragment, as the support
// library (whose Fragment the SDK's extends) is not on the class path.
// That FrameLayout is the surface of a stand-in GoogleMap (see there), which getMap answers once
// the view exists, as the SDK's getMap does.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        return map.surface;
    }

    public final GoogleMap getMap() {
        return map;
    }
}
