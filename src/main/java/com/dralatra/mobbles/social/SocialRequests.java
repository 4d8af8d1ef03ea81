/*
 * Builds the JSON requests the game sends to its social, fight and factory endpoints. Each method
 * fills a JSONObject, usually starting with the device udid from PlayerPrefs, and returns a
 * JsonRequest that the caller still has to send. A JSONException is printed, and the request is
 * then built from whatever fields were already added. addProfileFields appends a snapshot of
 * wallet, mobbles, inventory and achievements to many payloads. wrapCallback puts a
 * DeleteMobblesCallback in front of the caller's callback, so mobbles the server lists are removed
 * under the same list lock that addProfileFields takes.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ObjectStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocialRequests {
	/**
	 * No callback is set here, so the caller attaches one. A null facebookId, email or referral
	 * leaves that key out, because JSONObject.put removes a key given null.
	 */
	public static JsonRequest signUp(String username, String email, String facebookId, String password, boolean subscribeNewsletter, String referral) {

		final JSONObject signupJson = new JSONObject();
		try {
			signupJson.put("udid", PlayerPrefs.uuid);
			signupJson.put("devicePlatform", 2);
			signupJson.put("username", username);
			signupJson.put("facebookId", facebookId);
			signupJson.put("email", email);
			signupJson.put("password", password);
			signupJson.put("subscribeNewsletter", subscribeNewsletter);
			signupJson.put("referral", referral);
			signupJson.put("fortumoUserId", PlayerPrefs.getDeviceId());
			//send timezone offset in seconds
			int timezoneOffSec = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
			signupJson.put("timezone", timezoneOffSec);
			// The push id is sent only when one is stored and non-empty.
			if (PlayerPrefs.gcmid != null && !"".equals(PlayerPrefs.gcmid))
				signupJson.put("pushGCMId", PlayerPrefs.gcmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest phpTask = new JsonRequest("social/signup", "POST", signupJson, null);

		return phpTask;
	}

	/**
	 * The caller's Handler is passed to JsonRequest, and the priority is raised to 1, which signUp
	 * does not do.
	 */
	public static JsonRequest signIn(String username, String facebookId, String password, Handler handler) {

		final JSONObject signinJson = new JSONObject();
		try {
			signinJson.put("username", username);
			signinJson.put("udid", PlayerPrefs.uuid);
			signinJson.put("facebookId", facebookId);
			signinJson.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest req = new JsonRequest("social/signin", "POST", signinJson, null, handler);
		req.setPriority(1);

		return req;
	}

	/**
	 * Usernames keep their array order, and an empty array sends an empty list. A null array
	 * throws from the loop, since only JSONException is caught.
	 */
	public static JsonRequest addFriends(String[] usernames) {
		final JSONObject getFriendProfileJson = new JSONObject();
		try {
			getFriendProfileJson.put("udid", PlayerPrefs.uuid);
			JSONArray usernamesJson = new JSONArray();
			for (String username : usernames) {
				usernamesJson.put(username);
			}
			getFriendProfileJson.put("usernames", usernamesJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest req = new JsonRequest("social/addFriends", "POST", getFriendProfileJson, null);
		return req;
	}

	public static JsonRequest respondToFriendRequest(String usernameFriend, boolean answer) {
		final JSONObject respondToFriendRequest = new JSONObject();
		try {
			respondToFriendRequest.put("udid", PlayerPrefs.uuid);
			respondToFriendRequest.put("usernameFriend", usernameFriend);
			respondToFriendRequest.put("answer", answer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest phpTask = new JsonRequest("social/respondToFriendRequest", "POST", respondToFriendRequest, null);
		return phpTask;
	}

	/**
	 * The request is marked session-bound and asks the server to leave out friend profiles. The
	 * profile snapshot travels with it, and the wrapped callback deletes any mobbles the response
	 * lists.
	 */
	public static JsonRequest getSocialActivity(Context context, JsonCallback callback) {

		final JSONObject getFriendProfileJson = new JSONObject();
		try {
			getFriendProfileJson.put("udid", PlayerPrefs.uuid);
			getFriendProfileJson.put("withoutFriendsProfiles", true);
			addProfileFields(getFriendProfileJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonCallback wrappedCallback = wrapCallback(context, callback);
		JsonRequest request = new JsonRequest("social/getSocialActivity", "POST", getFriendProfileJson, wrappedCallback);
		request.sessionRequired = true;
		return request;
	}

	/**
	 * asks the game server for the port of the fight server; the caller sets the callback
	 */
	public static JsonRequest createRequest() {
		final JSONObject portJson = new JSONObject();
		try {
			portJson.put("udid", PlayerPrefs.uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonRequest request = new JsonRequest("fight/getFightServerPort", "POST", portJson, null);
		request.sessionRequired = true;
		return request;
	}

	/**
	 * Sends only the udid, with setTimeout(1000), no callback and no session flag.
	 */
	public static JsonRequest keepAlive() {
		final JSONObject getFriendProfileJson = new JSONObject();
		try {
			getFriendProfileJson.put("udid", PlayerPrefs.uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonRequest request = new JsonRequest("social/keepAlive", "POST", getFriendProfileJson, null);
		request.setTimeout(1000);
		return request;
	}

	public static JsonRequest getFriendProfile(Context context, String friendUserName, JsonCallback callback) {
		final JSONObject getFriendProfileJson = new JSONObject();
		try {
			getFriendProfileJson.put("udid", PlayerPrefs.uuid);
			getFriendProfileJson.put("friendUsername", friendUserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called outside the try because addProfileFields catches its own exceptions.
		addProfileFields(getFriendProfileJson);

		JsonCallback wrappedCallback = wrapCallback(context, callback);
		JsonRequest jsonRequest = new JsonRequest("social/getFriendProfile", "POST", getFriendProfileJson, wrappedCallback);

		return jsonRequest;
	}

	/**
	 * get friends activity
	 */
	public static JsonRequest getFriendsActivity(Context context, JsonCallback callback) {
		// Uses the same endpoint as getSocialActivity but sets friendsOnly, with no profile
		// snapshot and no session flag.
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("friendsOnly", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonCallback wrappedCallback = wrapCallback(context, callback);
		JsonRequest phpTask = new JsonRequest("social/getSocialActivity", "POST", payload, wrappedCallback);

		return phpTask;
	}

	/**
	 * remove the provided usernames from the friends list
	 */
	public static JsonRequest removeFriends(Context context, JsonCallback callback,
	                                       String... usernames) {
		// usernames is varargs, so a call with no names sends an empty usernames array.
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			JSONArray usernamesArray = new JSONArray();
			for (String username : usernames) {
				usernamesArray.put(username);
			}
			payload.put("usernames", usernamesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonCallback wrappedCallback = wrapCallback(context, callback);
		JsonRequest phpTask = new JsonRequest("social/removeFriends", "POST", payload, wrappedCallback);

		return phpTask;
	}

	public static JsonRequest updateMyMobbles() {
		final JSONObject payload = new JSONObject();

		// The payload is only the profile snapshot, and its udid is put by addProfileFields
		// because it is absent here.
		addProfileFields(payload);
		JsonRequest request = new JsonRequest("social/updateMyMobbles", "POST", payload, null);
		request.sessionRequired = true;
		request.setPriority(1);
		return request;
	}

	static void addProfileFields(final JSONObject payload) {
		// The payload is changed in place. Any exception stops the filling at that point, while
		// fields already put remain and the caller still sends them.
		try {

			// A udid the caller already put is kept rather than overwritten.
			if (!payload.has("udid"))
				payload.put("udid", PlayerPrefs.uuid);

			//user info
			payload.put("crystals", Wallet.getInstance().getCristals());
			payload.put("mobbdolls", Wallet.getInstance().getCoins());
			payload.put("points", PlayerPrefs.points);
			payload.put("isOverThirteen", PlayerPrefs.isOver13);

			// locale as (lang + "_" + country)
			payload.put("locale", Locale.getDefault() + "");
			payload.put("country", PlayerPrefs.userCountry);

			// The store label comes from the build configuration, and any configuration other than
			// the four listed reports GooglePlay.
			payload.put("appstore", MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOL_STORE ?
					"MOLstore" : MobbleApplication.apkConfig == MobbleApplication.ApkConfig.SAMSUNG_STORE ?
					"SamsungStore" : MobbleApplication.apkConfig == MobbleApplication.ApkConfig.AMAZON_STORE ?
					"Amazon" : MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOBIROO ?
					"Mobiroo" : "GooglePlay");
			payload.put("fortumoUserId", PlayerPrefs.getDeviceId());
			payload.put("crashCount", com.c.a.b_2.a());

			//referral tracking
			payload.put("installReferrer", PlayerPrefs.installReferrer);

			//mobbles info
			JSONArray mobbles = new JSONArray();
			if (PlayerPrefs.gcmid != null && !"".equals(PlayerPrefs.gcmid))
				payload.put("pushGCMId", PlayerPrefs.gcmid);

			final ArrayList<Mobble> pMobbles = MobbleApplication.getInstance()
					.getMobbles();
			// Iterates under the same lock that deleteMobbles takes, so a deletion cannot change
			// the list mid-loop.
			synchronized (pMobbles) {
				for (Mobble mobble : pMobbles) {
					// Mobbles whose mState is 12, or that are busy, are left out of myMobbles.
					if (mobble.mState != 12
							&& !mobble.isBusy()) {
						JSONObject jsonMobble = new JSONObject();
						jsonMobble.put("mobbleUdid", mobble.mUuid);
						jsonMobble.put("kindId", mobble.mKindId);
						jsonMobble.put("nbHearts", mobble.mPoints);
						mobbles.put(jsonMobble);
					}
				}
			}
			payload.put("myMobbles", mobbles);

			//wallpapers
			MobbleApplication.getInstance();
			ArrayList<Wallpaper> allWallpapers = Wallpaper.getAll();
			JSONArray wallpapersJson = new JSONArray();
			for (Wallpaper wallpaper : allWallpapers) {
				wallpapersJson.put(wallpaper.kindId);
			}
			payload.put("wallpapers", wallpapersJson);

			//food
			MobbleApplication.getInstance();
			ArrayList<FoodItem> allFood = FoodItem.getAllFoods();
			JSONArray foodJson = new JSONArray();
			for (FoodItem food : allFood) {
				JSONObject foodObject = new JSONObject();
				foodObject.put("id", food.kindId);
				foodObject.put("quantity", food.quantity);
				foodJson.put(foodObject);
			}
			payload.put("food", foodJson);

			//fight items
			ArrayList<FightItem> fightItems = FightItem.getOwnedItems(MobbleApplication.getInstance());
			JSONArray fightItemsJson = new JSONArray();
			for (FightItem fightItem : fightItems) {
				JSONObject object = new JSONObject();
				object.put("staticIdentifier", fightItem.staticIdentifier);
				object.put("quantity", fightItem.quantity);
				fightItemsJson.put(object);
			}
			payload.put("fightItems", fightItemsJson);

			//baits
			MobbleApplication.getInstance();
			ArrayList<BaitItem> baits = BaitItem.getAllBaits();
			JSONArray baitsJson = new JSONArray();
			for (BaitItem bait : baits) {
				JSONObject object = new JSONObject();
				object.put("id", bait.mId);
				object.put("quantity", bait.quantity);
				baitsJson.put(object);
			}
			payload.put("baits", baitsJson);

			//sets
			MobbleApplication.getInstance();
			ArrayList<MobbleSet> sets = MobbleSet.loadAll();
			JSONArray setsJson = new JSONArray();
			// A null result from loadAll still sends an empty sets array, and only sets with a
			// positive quantity are listed.
			if(sets!=null) {
				for (MobbleSet set : sets) {
					if (set.mQuantity > 0) {
						setsJson.put(set.mId);
					}
				}
			}
			payload.put("sets", setsJson);

			//achievements
			final JSONObject achievementsJson = new JSONObject();
			// Each achievement maps its base key to the first value of its progress pair, read
			// from the achievement store.
			for (Achievement achiev : Achievement.allAchievements) {
				int value = achiev.getProgress(MobbleApplication.achievementStore).first;
				achievementsJson.put(achiev.getBaseKey(), value);
			}
			JSONArray xchangesPlayerUsernames = new JSONArray();
			//load player usernames with which an exchange has been done
			MobbleApplication.getInstance();
			// The stored object is cast to HashSet, and when nothing is stored an empty set is
			// used, so the key is still sent, as an empty array.
			HashSet<String> usernames = (HashSet<String>) ObjectStore.read(MobbleApplication.getInstance(), "xchanges");
			usernames = usernames != null ? usernames : new HashSet<String>();
			for (String username : usernames) {
				xchangesPlayerUsernames.put(username);
			}
			achievementsJson.put("achiv_exchanges_usernames", xchangesPlayerUsernames);

			payload.put("achievements", achievementsJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * TextUtils.isEmpty treats null and empty tokens alike, so neither is sent. Device contacts
	 * are read only when sendContacts is true, and each is converted with ContactInfo.toJson.
	 */
	public static JsonRequest discoverFriends(Context context, String fbSessionToken, boolean sendContacts) {
		final JSONObject payload = new JSONObject();
		try {
			payload.put("udid", PlayerPrefs.uuid);
			//if session token available, send fb token back to server
			if (!TextUtils.isEmpty(fbSessionToken))
				payload.put("fbSessionToken", fbSessionToken);

			//only load and send contacts on demand
			if (sendContacts) {
				ArrayList<ContactInfo> contacts = ContactInfo.loadContacts(context);
				JSONArray friends = new JSONArray();
				for (ContactInfo contact : contacts) {
					friends.put(contact.toJson());
				}
				payload.put("friends", friends);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest phpTask = new JsonRequest("social/discoverFriends", "POST", payload, null);

		return phpTask;
	}

	/**
	 * Returns a new DeleteMobblesCallback on every call. callback may be null, since the wrapper
	 * checks it before forwarding.
	 */
	public static JsonCallback wrapCallback(Context context, JsonCallback callback) {
		return new DeleteMobblesCallback(callback, context);
	}

	/**
	 * A null array does nothing. Each entry is read with optString and deleted from the shared
	 * list under its lock, and refreshMobbles runs once, after the lock is released, not once per
	 * deletion.
	 */
	public static void deleteMobbles(Context context, JSONArray mobblesToDelete) {
		if (mobblesToDelete != null) {
			final ArrayList<Mobble> pMobbles = MobbleApplication.getInstance()
					.getMobbles();
			synchronized (pMobbles) {
				for (int i = 0; i < mobblesToDelete.length(); i++) {
					String udid = mobblesToDelete.optString(i);
					MobbleRepository.deleteByUuid(context, pMobbles, udid);
				}
			}
			MobbleApplication.getInstance().refreshMobbles();
		}
	}

	public static JsonRequest restoreMyMobbles(String username, boolean wantsToRestore) {
		final JSONObject signupJson = new JSONObject();
		try {
			signupJson.put("udid", PlayerPrefs.uuid);
			signupJson.put("devicePlatform", 2);
			signupJson.put("username", username);
			signupJson.put("wantsToRestore", wantsToRestore);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonRequest restoreRequest = new JsonRequest("social/restoreMyMobbles", "POST", signupJson, null);
		// Sent at priority 1 with no callback; the caller sets one.
		restoreRequest.setPriority(1);
		return restoreRequest;
	}

	public static JsonRequest forgotPassword(String email) {
		// Only the email is sent, with no udid.
		final JSONObject forgotPassword = new JSONObject();
		try {
			forgotPassword.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonRequest phpTask = new JsonRequest("social/forgotPassword", "POST", forgotPassword, null);

		return phpTask;
	}

	/**
	 * daily reward task
	 */
	public static JsonRequest getDailyReward(JsonCallback callback) {
		// The stored value is read as milliseconds, and 0 is used when none is saved. Dividing by
		// 1000 gives seconds, e.g. 1,500,000,000,000 becomes 1,500,000,000, which fits an int.
		final long lastTimeOpenedTimestamp = MobbleApplication.preferences.getLong("last_time_news_opened", 0);
		int timestampSecs = (int) (lastTimeOpenedTimestamp / 1000);

		// This is a GET with no body, with the uuid and seconds in the path. The callback is
		// assigned to the field afterwards instead of passed to the constructor.
		JsonRequest dailyRewardRequest = new JsonRequest("factory/getDailyReward/" + PlayerPrefs.uuid + "/" + timestampSecs, "GET", null,
				null);
		dailyRewardRequest.callback = new DailyRewardCallback(callback);
		dailyRewardRequest.sessionRequired = true;
		dailyRewardRequest.setPriority(1);

		return dailyRewardRequest;
	}

	public static JsonRequest getNewsReward(JsonCallback callback) {
		final JSONObject payload = new JSONObject();

		final long lastTimeOpenedTimestamp = MobbleApplication.preferences.getLong("last_time_news_opened", 0);
		int timestampSecs = (int) (lastTimeOpenedTimestamp / 1000);
		try {
			payload.put("udid", PlayerPrefs.uuid);
			payload.put("lastTimeOpenedNews", timestampSecs);
			addProfileFields(payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Uses the same path as getDailyReward but as a POST carrying lastTimeOpenedNews and the
		// profile snapshot, at priority 2 and marked silent.
		JsonRequest wrapper = new JsonRequest("factory/getDailyReward/" + PlayerPrefs.uuid + "/" + timestampSecs, "POST", payload,
				null);
		wrapper.callback = new NewsRewardCallback(callback);
		wrapper.setPriority(2);
		wrapper.sessionRequired = true;
		wrapper.setSilent(true);

		return wrapper;
	}
}
