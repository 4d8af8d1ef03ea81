/*
 * Wraps the Google Maps fragment's view in a TouchInterceptLayout that is given this fragment.
 * onCreateView returns the wrapper as the fragment's root, while getView is overridden to return
 * the inner map view, so callers of getView get the map and not the wrapper.
 */
package com.dralatra.mobbles.catching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

	public TouchInterceptLayout touchFrame;
	public View mapView;
	View.OnTouchListener touchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mapView = super.onCreateView(inflater, container, savedInstanceState);
		this.touchFrame = new TouchInterceptLayout(MySupportMapFragment.this, getActivity());
		this.touchFrame.addView(this.mapView);
		return this.touchFrame;
	}

	@Override
	public View getView() {
		return this.mapView;
	}

}
