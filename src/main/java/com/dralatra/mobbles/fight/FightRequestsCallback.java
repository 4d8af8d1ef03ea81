/*
 * Handles the JSON reply to the fight-requests query for FightRepondActivity. On success it
 * searches data.fightRequests for the activity's fightId. When found, it copies the opponent's
 * name, the opponent's mobble and the player's own mobble onto the activity, then posts
 * RefreshFightTask to the UI thread. A missing fight, an empty list or any read error posts
 * NoFightDialogTask, and a success flag other than 1 posts ErrorDialogTask.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class FightRequestsCallback implements JsonCallback {
	private final MessageDialog loadingDialog;
	final FightRepondActivity activity;
	
	FightRequestsCallback(final FightRepondActivity fightRepondActivity,
			final MessageDialog loadingDialog) {
		this.activity = fightRepondActivity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void onResult(final JSONObject resJson) {
		this.loadingDialog.dismiss();
		// optInt yields 0 when the key is absent, which counts as failure.
		int success = resJson.optInt("success");
		if (success == 1) {
			boolean hasFight = false;
			try {
				hasFight = resJson.getJSONObject("data").has("fightRequests")
						&& resJson.getJSONObject("data")
								.getJSONArray("fightRequests").length() > 0;
				String msg = "hasFight = " + hasFight;

				if (hasFight) {
					// do we have the fight still active?
					JSONArray fights = resJson.getJSONObject("data")
							.getJSONArray("fightRequests");
					final int fc = fights.length();
					for (int fi = 0; fi < fc; fi++) {
						final JSONObject fight = fights.getJSONObject(fi);
						int fightIdFound = fight.optInt("id", 0);

						msg = "fightId = " + fightIdFound;
						
						// getInt throws on an entry without an id; that ends the search in the
						// catch below and leads to the no-fight dialog.
						if (fight.getInt("id") == this.activity.fightId) {
							this.activity.opponentName = fight
									.getString("opponentUsername");

							String myMobbleUdid = fight
									.getJSONObject("myMobble").getString(
											"mobbleUdid");
							// If no local mobble has this uuid and the lookup yields null, the
							// updateHappiness call throws and the catch leads to the no-fight
							// dialog.
							this.activity.playerMobble = MobbleApplication.getInstance().getMobbleByUuid(myMobbleUdid);
							
							this.activity.playerMobble.updateHappiness();

							JSONObject opMobble = fight
									.getJSONObject("opponentMobble");
							this.activity.opponentMobble = new Mobble();
							this.activity.opponentMobble.mUuid = opMobble.getString("mobbleUdid");
							this.activity.opponentMobble.mKindId = opMobble.getInt("kindId");
							this.activity.opponentMobble.mName = opMobble.getString("name");
							// The opponent's nbHearts becomes its level.
							this.activity.opponentMobble.setLevel(opMobble.getInt("nbHearts"));

							this.activity.runOnUiThread(new RefreshFightTask(this));

							return;
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// no matching fight found, or the response could not be read
			this.activity.runOnUiThread(new NoFightDialogTask(this));

		} else {
			this.activity.runOnUiThread(new ErrorDialogTask(this, this.loadingDialog));
		}
	}
}
