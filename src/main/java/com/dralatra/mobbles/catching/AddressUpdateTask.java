/*
 * Runs on the UI thread with a reverse-geocoding result: it shows the address line in the parent
 * task's activity, with its length capped, and stores the locality in PlayerPrefs.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.PlayerPrefs;

/** On UI thread post geocoding. */
final class AddressUpdateTask implements Runnable {
	final ReverseGeocodeTask parent;
	private final String addressLine;
	private final String locality;

	AddressUpdateTask(final ReverseGeocodeTask parent, final String addressLine, final String locality) {
		this.parent = parent;
		this.addressLine = addressLine;
		this.locality = locality;
	}

	@Override public final void run() {
		String string = this.addressLine;
		if (string == null) {
			string = "";
		}
		// Lines over 21 characters are cut to 21 and get "..." added, so a 30-character address
		// shows as 24 characters.
		if (string.length() > 21) {
			string = string.substring(0, 21) + "...";
		}
		this.parent.activity.addressText.setText(string);
		PlayerPrefs.locality = this.locality;
	}
}
