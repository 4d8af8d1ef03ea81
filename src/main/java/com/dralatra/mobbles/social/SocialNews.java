/*
 * Holds the player's social state as parsed from a server JSON object: friends, incoming friend
 * requests, fight requests and trade requests, plus listeners to notify of updates. fromJson fills
 * the lists in a fixed order, because trade requests read the suspicious flag of friends that are
 * already parsed. It then sorts the friends and calls updateTradeStatuses, which marks friends'
 * mobbles with pending trade states and rebuilds the list of trades that concern the player. Trade
 * callbacks add a request and call updateTradeStatuses again to refresh those marks.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.FightRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialNews implements Serializable {

    /**
     * Sorted by Friend's own ordering in fromJson.
     */
    public ArrayList<Friend> mFriends = new ArrayList<Friend>();
    public ArrayList<String> mFriendRequests = new ArrayList<String>();
    public ArrayList<FightRequest> mFightRequests = new ArrayList<FightRequest>();

    /**
     * Holds all trade requests. updateTradeStatuses derives mTradeTransactionRequestsForMe from
     * it.
     */
    public ArrayList<TradeTransactionRequest> mTradeTransactionRequests = new ArrayList<TradeTransactionRequest>();

    /**
     * The subset with status 1, 3 or 4, rebuilt from scratch on each call to updateTradeStatuses.
     */
    public ArrayList<TradeTransactionRequest> mTradeTransactionRequestsForMe = new ArrayList<TradeTransactionRequest>();

    /**
     * notifyListeners calls these in list order.
     */
    public ArrayList<SocialUpdateListener> mListeners = new ArrayList<SocialUpdateListener>();

    public boolean mNeedsRefresh = false;

    public final void notifyListeners() {
        for (SocialUpdateListener l : mListeners) {
            l.onSocialUpdate();
        }
    }

    /**
     * Each section is optional, and a missing key leaves its list empty. Any exception while
     * parsing, for example a section that is not an array, discards the whole result and returns
     * null, so callers must check for null.
     */
    public static SocialNews fromJson(JSONObject jsonObject) {
        SocialNews instance = new SocialNews();
        try {
            if (jsonObject.has("friends")) {
                JSONArray jsonArray = jsonObject.getJSONArray("friends");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final Friend friend = Friend.fromJson(jsonArray.getJSONObject(i));
                    instance.mFriends.add(friend);
                }
            }

            if (jsonObject.has("friendsRequests")) {
                JSONArray jsonArray = jsonObject.getJSONArray("friendsRequests");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // optString does not throw on an odd entry, unlike the getJSONObject calls in
                    // the other sections.
                    String friendRequest = jsonArray.optString(i);
                    instance.mFriendRequests.add(friendRequest);
                }
            }

            if (jsonObject.has("transactionsRequests")) {
                JSONArray jsonArray = jsonObject.getJSONArray("transactionsRequests");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final TradeTransactionRequest request = TradeTransactionRequest.fromJson(jsonArray
                            .getJSONObject(i));

                    // The friends must already be parsed here. A trade with a friend flagged as
                    // suspicious takes on that flag, and a trade whose friend is not in the list
                    // keeps the default false.
                    for (Friend friend : instance.mFriends) {
                        if (friend.mName.equals(request.usernameFriend)) {
                            if (friend.mIsSuspicious) {
                                request.mIsSuspicious = true;
                            }
                        }
                    }
                    instance.mTradeTransactionRequests.add(request);
                }
            }

            if (jsonObject.has("fightRequests")) {
                JSONArray jsonArray = jsonObject.getJSONArray("fightRequests");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    FightRequest fightRequest = FightRequest.fromJson(jsonArray.getJSONObject(i));
                    instance.mFightRequests.add(fightRequest);
                }
            }

            // Sorting comes after the suspicious lookup, which does not depend on the order of the
            // friends.
            Collections.sort(instance.mFriends);

            // Done last so that the pending marks see the complete friend and trade lists.
            instance.updateTradeStatuses();
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }

        return instance;
    }

    /**
     * For each friend and each trade request with that friend, marks the first mobble of the requested kind whose
     * pendingCount is still 0: status 2 sets 2, status 1 sets 1, and other statuses leave it at 0.
     * Mobbles already marked are skipped, so an earlier mark is never overwritten.
     */
    public final void updateTradeStatuses() {
        for (Friend friend : mFriends) {
            for (TradeTransactionRequest request : mTradeTransactionRequests) {
                String log = "checking  transaction with : " + request.friendMobbleKindId;

                for (Mobble mobble : friend.mMobbles) {
                    // For example, two status-2 trades with the same friend for the same kind mark
                    // two different mobbles of that kind, because the first mobble's pendingCount
                    // is no longer 0.
                    if (request.friendMobbleKindId == mobble.mKindId && mobble.pendingCount == 0
                            && friend.mName.equals(request.usernameFriend)) {
                        if (request.mStatus == 2) {
                            mobble.pendingCount = 2;
                        } else if (request.mStatus == 1) {
                            mobble.pendingCount = 1;
                        }
                        // Stops at the first match, so each request marks at most one mobble per
                        // friend.
                        break;
                    }
                }
            }
        }

        // Cleared before refilling so that repeated calls do not duplicate entries.
        mTradeTransactionRequestsForMe.clear();
        for (TradeTransactionRequest request : mTradeTransactionRequests) {
            if (request.mStatus == 1
                    || request.mStatus == 3
                    || request.mStatus == 4) {
                mTradeTransactionRequestsForMe.add(request);
            }
        }
    }

    /**
     * Matches the name exactly and case-sensitively, returns the first match, and returns null
     * when there is none.
     */
    public final Friend findFriend(String name) {
        for (Friend friend : mFriends) {
            if (friend.mName.equals(name)) {
                return friend;
            }
        }

        return null;
    }
}
