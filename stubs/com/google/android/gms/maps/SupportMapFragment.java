// Stand-in for Google Maps v2's SupportMapFragment. No map is ever loaded: onCreateView gives an
// empty FrameLayout where the map would be. It extends the framework Fragment, as the support
// library (whose Fragment the SDK's extends) is not on the class path.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
