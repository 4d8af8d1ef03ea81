/*
 * Runnable that parses one JSON server message and dispatches on its "action" string to a method
 * of the fight activity. Most actions carry a "data" object. Those about a specific fight compare
 * data.fightId with the activity's fightId and do nothing when they differ. An unknown action does
 * nothing, and any parse error or missing key is printed and swallowed, so run never throws.
 */
package com.dralatra.mobbles.fight;

import org.json.JSONObject;

final class ServerMessageHandler implements Runnable {
    final NewFightMobblesActivity activity;
    private final String message;

    ServerMessageHandler(NewFightMobblesActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Process a received JSON message according to its action.
     */
    @Override
    public void run() {
        try {
            // Expected shape: an object with an "action" string and, for most actions, a "data"
            // object; getString throws when action is missing, which ends in the catch.
            JSONObject object1 = new JSONObject(message);
            String action = object1.getString("action");

            if (action.equals("fightInitialized")) {
                JSONObject data = object1.getJSONObject("data");
                // No fightId check here; the whole data object is passed on.
                this.activity.loadFightState(data);

            } else if (action.equals("roundPlayed")) {
                JSONObject data = object1.getJSONObject("data");
                this.activity.handleRoundResult(data);
            } else if (action.equals("fightCreated")) {
                JSONObject data = object1.getJSONObject("data");
                // The id from data is passed to setFightId, and later messages are compared
                // against the activity's fightId.
                this.activity.setFightId(data.getInt("fightId"));

            } else if (action.equals("fightDoesNotExist")) {
                JSONObject data = object1.getJSONObject("data");
                int fightId = data.getInt("fightId");

                // Messages for a different fight are ignored, and the same check repeats for the
                // refused, disconnected and quit actions.
                if (fightId == this.activity.fightId) {
                    this.activity.showConnectionError();
                }
            } else if (action.equals("anotherFightInProgress")) {
                // This action reads no data.
                this.activity.showQuitPrompt();
            } else if (action.equals("opponentRefusedToFight")) {
                JSONObject data = object1.getJSONObject("data");
                int fightId = data.getInt("fightId");
                if (fightId == this.activity.fightId) this.activity.updateOpponentView();
            } else if (action.equals("opponentDisconnected")) {
                JSONObject data = object1.getJSONObject("data");
                int fightId = data.getInt("fightId");
                if (fightId == this.activity.fightId) {
                    this.activity.onOpponentReady();
                }
            } else if (action.equals("mobbleJustCaught")) {
                JSONObject data = object1.getJSONObject("data");
                // optString returns an empty string instead of throwing when username is missing.
                String playerUdid = data.optString("username");
                this.activity.showFightError(playerUdid);
            } else if (action.equals("opponentQuitFight")) {
                JSONObject data = object1.getJSONObject("data");
                int fightId = data.getInt("fightId");

                if (fightId == this.activity.fightId) {
                    this.activity.showOpponentDisconnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
