/*
 * Builds the session-bound trade requests: asking a friend for a mobble swap, answering, marking
 * as read and receiving. Each method builds a udid payload, passes the caller's Handler to
 * JsonRequest and sets sessionRequired. All but setTradeAsRead append
 * SocialRequests.addProfileFields. respondToTrade and receiveTrade always route the response
 * through SocialRequests.wrapCallback, so mobbles the server lists for deletion leave the local
 * collection before the caller's callback runs.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Handler;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class TradeRequests {

	/**
	 * ask a friend for a trade of mobbles
	 *
	 * @param requireFriend
	 *            wraps the callback to handle mobbles to delete
	 */
	public static JsonRequest askTrade(Context context, String friendUserName, String myMobbleId,
	                                        String friendMobbleId, final JsonCallback callback, boolean requireFriend, Handler handler) {

		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("usernameFriend", friendUserName);
			payload.put("myMobbleUdid", myMobbleId);
			payload.put("friendMobbleUdid", friendMobbleId);
			SocialRequests.addProfileFields(payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without requireFriend the caller's callback is used as is, so a mobblesToDelete list in
		// the response is not acted on.
		JsonCallback finalCallback = callback;
		if (requireFriend)
			finalCallback = SocialRequests.wrapCallback(context, callback);
		JsonRequest request = new JsonRequest("social/askTradeTransaction", "POST", payload, finalCallback, handler);
		request.sessionRequired = true;
		return request;
	}

	/**
	 * respond to trade
	 *
	 * @param transactId
	 *            transaction id
	 * @param response
	 *            oui or non
	 */
	public static JsonRequest respondToTrade(Context context,int transactId, boolean response, final JsonCallback callback, Handler handler) {
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("transactionId", transactId);
			payload.put("answer", response);
			// The profile snapshot is appended after the transaction fields, and addProfileFields
			// keeps the udid already put.
			SocialRequests.addProfileFields(payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonCallback wrappedCallback = SocialRequests.wrapCallback(context, callback);
		JsonRequest request = new JsonRequest("social/respondToTradeTransaction", "POST", payload, wrappedCallback, handler);
		request.sessionRequired = true;
		return request;
	}

	/**
	 * mark a trade transaction as read
	 */
	public static JsonRequest setTradeAsRead(int transactId, final JsonCallback callback, Handler handler) {
		// Sends only the udid and transaction id, and the callback goes through unwrapped.
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("transactionId", transactId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest request = new JsonRequest("social/setTradeTransactionAsRead", "POST", payload, callback, handler);
		request.sessionRequired = true;
		return request;
	}

	/**
	 * receive a trade transaction
	 */
	public static JsonRequest receiveTrade(Context context, int transactId, final JsonCallback callback, Handler handler) {
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("transactionId", transactId);
			// The snapshot goes with the receive request, and the wrapped callback applies any
			// deletions the server returns.
			SocialRequests.addProfileFields(payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonCallback wrappedCallback = SocialRequests.wrapCallback(context, callback);
		JsonRequest request = new JsonRequest("social/receiveTradeTransaction", "POST", payload, wrappedCallback, handler);
		request.sessionRequired = true;
		return request;

	}
}
