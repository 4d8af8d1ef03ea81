/*
 * Turns a latitude and longitude into an address off the UI thread. It asks Android's Geocoder for
 * one address, saves a new non-empty country code into the player preferences, and hands the
 * address line and city to the activity's UI thread through AddressUpdateTask. Errors leave
 * everything as it was.
 */
package com.dralatra.mobbles.catching;

import android.location.Address;
import android.location.Geocoder;

import com.dralatra.mobbles.core.PlayerPrefs;

import java.util.List;
import java.util.Locale;

/** performs a reverse geocoding task. */
final class ReverseGeocodeTask implements Runnable {
	/**
	 * AddressUpdateTask reaches the activity through this field, so the field is package-visible
	 * rather than private.
	 */
	final MapMobblesActivity activity;
	private final double latitude;
	private final double longitude;

	ReverseGeocodeTask(MapMobblesActivity activity, final double latitudeIn, final double longitudeIn) {
		this.activity = activity;
		this.latitude = latitudeIn;
		this.longitude = longitudeIn;
	}

	/**
	 * getFromLocation can block on network I/O and must not run on the UI thread, so results reach
	 * the UI through runOnUiThread. At most one address is asked for.
	 */
	@Override public final void run() {
		// The default locale decides the language of the returned address text.
		Geocoder geo = new Geocoder(this.activity, Locale.getDefault());
		List<Address> myList;
		try {
			myList = geo.getFromLocation(this.latitude, this.longitude, 1);
			// A null list and an empty list both end the run with no update.
			if (myList != null) {
				String string2 = "locatino list size=" + myList.size();
				for (int i = 0; i < myList.size(); i++) {
					// Only the first address line is shown.
					String addressLine = myList.get(i).getAddressLine(0);
					String city = myList.get(i).getLocality();
					String countrycode = myList.get(i).getCountryCode();
					// The country is saved only when non-empty and different, which avoids a
					// preferences write on every lookup.
					if (countrycode != null && !countrycode.equals("")
							&& !countrycode.equals(PlayerPrefs.userCountry)) {
						PlayerPrefs.userCountry = countrycode;
						PlayerPrefs.savePreferences();
					}
					// Each address found posts its own UI update. With the limit of one, that is
					// at most one update per run.
					this.activity.runOnUiThread(new AddressUpdateTask(this, addressLine, city));
				}
			}
		} catch (Exception e) {
			// Any failure, such as no network, is printed and ignored, leaving the shown address
			// as it was.
			e.printStackTrace();
		}
	}
}
