/*
 * Holds one trade between the player and a friend as read from server JSON: the status and the id,
 * and for each side the mobble kind, name, heart count and level. SocialNews sets the suspicious
 * flag from the friend. The levels are not read from the JSON; they are derived from the heart
 * counts with Mobble.levelForPoints. Because it is Serializable, TransferActivity receives it as
 * an intent extra.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;

import java.io.Serializable;

import org.json.JSONObject;

public class TradeTransactionRequest implements Serializable {

    public int mStatus;
    
    public int mId;
    
    public int mMyMobbleKindId;
    public String mMyMobbleName;
    public int mNbHeartsMyMobble;
    public int mLevelMyMobble;

    public String usernameFriend;
    public int friendMobbleKindId;
    public String friendMobbleName;
    public String friendMobbleUdid;
    public int mNbHeartsFriendMobble;
    public int mLevelFriendMobble;

    public boolean mIsSuspicious;
    
    public static TradeTransactionRequest fromJson(JSONObject jsonObject) {
        TradeTransactionRequest newRequest = new TradeTransactionRequest();

        // Required keys use get and optional keys use opt. A missing required key throws, the
        // exception is only printed, and the partly filled object is still returned. Fields after
        // the failing key keep their defaults; for example, a missing status leaves mStatus at 0
        // and friendMobbleUdid null.
        try {
            newRequest.mId = jsonObject.getInt("id");
            newRequest.usernameFriend = jsonObject.getString("friendUsername");
            newRequest.mMyMobbleKindId = jsonObject.getInt("myMobbleKindId");
            newRequest.friendMobbleKindId = jsonObject.optInt("friendMobbleKindId");
            newRequest.mMyMobbleName = jsonObject.getString("myMobbleName");
            newRequest.friendMobbleName = jsonObject.optString("friendMobbleName");
            newRequest.mStatus = jsonObject.getInt("status");
            // A missing heart count defaults to 0, so that side's level is computed from 0 points.
            newRequest.mNbHeartsMyMobble = jsonObject.optInt("myMobbleNbHearts", 0);
            newRequest.mNbHeartsFriendMobble = jsonObject.optInt("friendMobbleNbHearts");
            newRequest.mLevelFriendMobble = Mobble.levelForPoints(newRequest.mNbHeartsFriendMobble);
            newRequest.mLevelMyMobble = Mobble.levelForPoints(newRequest.mNbHeartsMyMobble);
            newRequest.friendMobbleUdid = jsonObject.getString("friendMobbleUdid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newRequest;
    }
}
