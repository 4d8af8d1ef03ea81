/*
 * Declares the single callback through which JsonRequest hands over its parsed answer or error
 * object.
 */
package com.dralatra.mobbles.util;

import org.json.JSONObject;

/**
 * Receives the answer of a {@link JsonRequest}. A request that fails gets an object with
 * "error": true and no "success" key.
 */
public interface JsonCallback {
	void onResult(JSONObject result);
}
