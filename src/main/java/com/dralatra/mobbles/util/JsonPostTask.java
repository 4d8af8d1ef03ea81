/*
 * Sends one JSON POST on whatever thread runs it and drops the answer; every error is logged and
 * swallowed.
 */
package com.dralatra.mobbles.util;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Posts a JSON body to a URL and ignores the answer (fire and forget, run on its own thread).
 */
final class JsonPostTask implements Runnable {
	private final String url;
	private final JSONObject json;

	JsonPostTask(final String url, final JSONObject json) {
		this.url = url;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			final HttpURLConnection conn = JsonRequest.open(url, JsonRequest.DEFAULT_TIMEOUT);
			JsonRequest.writeBody(conn, json);
			// Reading the status waits for the server's answer before the connection is dropped.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
