/*
 * Builds a fight request from a server JSON object. It reads the request id and the opponent's
 * name, then copies two nested mobble objects into new Mobble instances. For the player's side, a
 * mobble the application already holds with the same uuid takes the place of the parsed copy. Any
 * parsing exception is printed, and the request is returned with whatever fields were filled
 * before it.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;

import org.json.JSONObject;

/**
 * Class representing a fight request.
 */
public final class FightRequest {
    public int id;
    public String opponentName;
    public Mobble myMobble;
    public Mobble opponentMobble;

    public static FightRequest fromJson(JSONObject o) {
        FightRequest req = new FightRequest();
        try {
            req.id = o.getInt("id");
            req.opponentName = o.getString("opponentUsername");

            JSONObject jsonMyMobbleObject = o.getJSONObject("myMobble");
            req.myMobble = new Mobble();
            // The JSON key is "mobbleUdid", but its value goes into mUuid, which is also the
            // lookup key below.
            req.myMobble.mUuid = jsonMyMobbleObject.getString("mobbleUdid");
            req.myMobble.mKindId = jsonMyMobbleObject.getInt("kindId");
            req.myMobble.mName = jsonMyMobbleObject.getString("name");
            req.myMobble.setLevel(jsonMyMobbleObject.getInt("nbHearts"));
            // When the uuid matches, the fight uses the app's own object with its full state, not
            // just the four fields sent.
            final Mobble matchingMobble = MobbleApplication.getInstance().getMobbleByUuid(req.myMobble.mUuid);
            if (matchingMobble != null) {
                String s = "matchingMobble!=null, happiness=" + matchingMobble.mHappiness;
                req.myMobble = matchingMobble;
                s = "setPvAlongHappiness=" + matchingMobble.getCurrentPv();
            }
            JSONObject jsonOpponentMobbleObject = o.getJSONObject("opponentMobble");
            req.opponentMobble = new Mobble();
            req.opponentMobble.mUuid = jsonOpponentMobbleObject.getString("mobbleUdid");
            req.opponentMobble.mKindId = jsonOpponentMobbleObject.getInt("kindId");
            req.opponentMobble.mName = jsonOpponentMobbleObject.getString("name");
            req.opponentMobble.setLevel(jsonOpponentMobbleObject.getInt("nbHearts"));
        } catch (Exception e) {
            // Parsing stops at the first missing or mistyped key, and later fields keep their
            // defaults (0 or null).
            e.printStackTrace();
        }
        return req;
    }
}
