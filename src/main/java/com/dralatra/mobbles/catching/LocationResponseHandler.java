/*
 * Handles a location lookup response. It parses the temperature, weather icon and weather key with
 * MapMobblesActivity's static parsers and updates the weather display. It then builds the map URL
 * from the stored coordinates, the temperature and the weather key, and runs it on the activity's
 * weatherFetcher.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.ServerUrls;

import org.json.JSONObject;

/** location update reponse. */
final class LocationResponseHandler implements JsonCallback {
	final MapMobblesActivity activity;
	/**
	 * The coordinates the lookup was made for, reused in the follow-up map URL.
	 */
	private final double latitude, longitude;

	LocationResponseHandler(MapMobblesActivity activity, final double d, final double e) {
		this.activity = activity;
		this.latitude = d;
		this.longitude = e;
	}

	@Override public final void onResult(final JSONObject response) {
		final int temperature = MapMobblesActivity.parseTemperature(response);
		int weatherIcon = MapMobblesActivity.parseWeatherIcon(response);
		final String weatherType = MapMobblesActivity.toWeatherKey(MapMobblesActivity.parseWeather(response));
		this.activity.updateTemperature(temperature, weatherIcon);
		String weatherUrl = ServerUrls.getMapUrl(this.latitude, this.longitude, temperature, weatherType);
		this.activity.weatherFetcher.execute(weatherUrl);
	}
}
