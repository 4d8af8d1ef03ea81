/*
 * The static block builds CATALOGUE and the matching TYPES map from NewsEndpoints.KINDS, then
 * registers vouchers that point at catalogue items. A purchase resolves its type and id through
 * TYPES and find. It debits mobb dolls only for a premium item that was neither a slot prize nor
 * granted by a consumed voucher, and it charges the discount price while discountExpirationDate,
 * in seconds, lies ahead. A payment confirmation is credited once per store and token, and
 * offer-wall credits are removed and paid out on the next getNewCoins. Per-udid sets and lists are
 * created under their map's lock, while balances change under the player's lock.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game server stand-in's endpoints for the shop part of the game (see GameServer): the
 * catalogue (factory/getShop/<udid>), purchases of its items (factory/purchase/<type>/<id>/<udid>,
 * premium items debit the player's mobb dolls), vouchers (factory/getVoucher/<code>/<udid>), the
 * balance with offer-wall credits (factory/purchase/getNewCoins/<udid>) and mobb doll payments
 * confirmed by the pay screen (factory/purchase/mobbdolls/<store>/<dolls>/<udid>; "slotmachine"
 * for prizes), and a set's data with its kind's exercises (factory/getSet/<id>). Cristals are
 * counted by the client: purchases in cristals only record the item.
 * Replies carry "success": 1 and "data", or another "success" and a message.
 */
public final class ShopEndpoints {

    /** The catalogue, by its getShop key ("eggs", "wallpapers", ...). */
    /** Prizes the slot machine drew and nobody collected yet ("catalogueKey/id"): they come free. */
    static final Set<String> SLOT_PRIZES = new java.util.HashSet<String>();

    static final Map<String, JSONArray> CATALOGUE = new HashMap<String, JSONArray>();
    /** The purchase type of each catalogue key, as the client's ShopItem.getType() names it. */
    private static final Map<String, String> TYPES = new HashMap<String, String>();
    /** The vouchers, by code; each {rewardType, reward, expired}. */
    static final Map<String, JSONObject> VOUCHERS = new HashMap<String, JSONObject>();
    /** Per udid: the vouchers it redeemed, the items it bought ("type/id") and items given free. */
    static final Map<String, Set<String>> REDEEMED = new HashMap<String, Set<String>>();
    static final Map<String, List<String>> PURCHASES = new HashMap<String, List<String>>();
    private static final Map<String, Set<String>> GRANTED = new HashMap<String, Set<String>>();
    /** Per udid: mobb dolls earned on the offer wall, paid out by the next getNewCoins. */
    static final Map<String, Integer> OFFER_WALL_CREDITS = new HashMap<String, Integer>();
    /** Payment tokens already credited ("store:token"), so a payment counts once. */
    static final Set<String> CONFIRMED_TOKENS = new HashSet<String>();

    static {
        try {
            fill();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fill() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONArray eggs = new JSONArray();
        for (NewsEndpoints.Kind kind : NewsEndpoints.KINDS.values()) {
            if (kind.eggInShop) {
                eggs.put(item(kind.id, kind.name + " egg", 300, false, "A " + kind.name + " hatches from it.")
                        .put("mobbles", new JSONArray().put(pool(kind)))
                        .put("eclosionTimeInfBound", 60).put("eclosionTimeSupBound", 120));
            }
        }
        JSONArray mixed = new JSONArray();
        for (NewsEndpoints.Kind kind : NewsEndpoints.KINDS.values()) {
            if (kind.catchable) mixed.put(pool(kind));
        }
        eggs.put(item(10, "Surprise egg", 20, true, "Any catchable kind may come out.").put("mobbles", mixed)
                .put("discountPrice", 15).put("discountExpirationDate", now + 2 * 86400)
                .put("eclosionTimeInfBound", 60).put("eclosionTimeSupBound", 120));
        eggs.put(item(11, "Friendship egg", 0, false, "").put("mobbles", mixed).put("nbReferralsNeeded", 2));
        eggs.put(item(12, "Fan egg", 0, false, "").put("mobbles", mixed).put("isFacebookFanshipRequired", true));
        put("eggs", "egg", eggs);

        put("wallpapers", "wallpaper", new JSONArray()
                .put(item(101, "Meadow room", 200, false, "A sunny room for any mobble.").put("kindId", 0))
                .put(item(102, "Hearth room", 400, false, "Pyrette's favourite.").put("kindId", 1))
                .put(item(103, "Lagoon room", 20, true, "Aquabel's dream room.").put("kindId", 2)
                        .put("expirationDate", now + 5 * 86400)));
        // a kind's set is numbered kind id x 10, as the kinds name it (RootEndpoints.kindJson, and
        // the starter kinds the app ships)
        put("sets", "set", new JSONArray()
                .put(item(10, "Pyrette scarf", 250, false, "").put("mobbleKindId", 1))
                .put(item(20, "Aquabel hat", 15, true, "").put("mobbleKindId", 2))
                .put(item(60, "Nuagin cape", 250, false, "").put("mobbleKindId", 6)));
        // the foods the app ships (food.json in res/raw/preloads.zip) keep their ids, names and
        // energies; any other food has an id of its own
        put("foodPackages", "foodPackage", new JSONArray()
                .put(item(301, "Apple basket", 100, false, "Five crunchy apples.").put("quantities", new JSONArray()
                        .put(new JSONObject().put("quantity", 5).put("food", food(29, "Apple", 150, 20, 0)))))
                .put(item(302, "Party box", 10, true, "Cake and candy.").put("quantities", new JSONArray()
                        .put(new JSONObject().put("quantity", 2).put("food", food(30, "Cake", 250, 60, -20)))
                        .put(new JSONObject().put("quantity", 4).put("food", food(32, "Candy", 5, 30, 0))))));
        put("baits", "bait", new JSONArray().put(item(401, "Honey bait", 150, false, "Lures mobbles nearby.")
                .put("quantity", 3)));
        put("mobdolPackages", "mobbdolls", new JSONArray()
                .put(item(501, "", 0, true, "").put("mobdolValue", 100).put("priceUSD", 0.99))
                .put(item(502, "", 0, true, "").put("mobdolValue", 550).put("priceUSD", 4.99))
                .put(item(503, "", 0, true, "").put("mobdolValue", 1200).put("priceUSD", 9.99)));
        put("crystalsPackages", "crystals", new JSONArray()
                .put(item(601, "", 10, true, "").put("nbCrystals", 1000))
                .put(item(602, "", 40, true, "").put("nbCrystals", 5000)));
        put("fightItems", "fightItem", new JSONArray()
                .put(item(701, "Bandage", 50, false, "Heals a little.").put("quantity", 3).put("unlockLevel", 1)
                        .put("staticIdentifier", "Bandage_free").put("nbRounds", 1))
                .put(item(702, "Super bandage", 5, true, "Heals a lot.").put("quantity", 3).put("unlockLevel", 5)
                        .put("staticIdentifier", "Bandage_premium").put("nbRounds", 1)));

        voucher("WELCOME", "wallpaper", find("wallpapers", 101), false);
        voucher("EGGGIFT", "egg", find("eggs", 2), false);
        voucher("FEAST", "foodPackage", find("foodPackages", 302), false);
        voucher("OLDCODE", "egg", find("eggs", 1), true);
    }

    static void register(GameServer server) {
        server.route("factory/getShop", call -> {
            Players.Player player = Players.get(call.seg(2));
            Set<String> ownedKinds = new HashSet<String>();
            String kindIds = call.query.get("mobbleKindIds");
            if (kindIds != null) {
                for (String id : kindIds.split(",")) ownedKinds.add(id);
            }
            JSONObject data = new JSONObject();
            synchronized (player) {
                data.put("mobbdolls", player.coins);
            }
            for (Map.Entry<String, JSONArray> entry : CATALOGUE.entrySet()) {
                if (entry.getKey().equals("baits") && "false".equals(call.query.get("withBaits"))) continue;
                JSONArray items = new JSONArray();
                for (int i = 0; i < entry.getValue().length(); i++) {
                    JSONObject item = entry.getValue().getJSONObject(i);
                    // sets are offered for the kinds the player has
                    if (entry.getKey().equals("sets") && !ownedKinds.contains(String.valueOf(item.getInt("mobbleKindId")))) {
                        continue;
                    }
                    items.put(item);
                }
                data.put(entry.getKey(), items);
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // factory/getSet/<id>: a set of the catalogue, with its kind's exercises, which it dresses
        // too (their pictures with the set are on the asset port, factory/posing)
        server.route("factory/getSet", call -> {
            JSONObject set = find("sets", Integer.parseInt(call.seg(2)));
            if (set == null) return failure(0, "no such set");
            NewsEndpoints.Kind kind = NewsEndpoints.KINDS.get(set.getInt("mobbleKindId"));
            JSONArray exercises = RootEndpoints.kindJson(kind).getJSONArray("exercises");
            for (int i = 0; i < exercises.length(); i++) {
                exercises.getJSONObject(i).put("name", kind.name + " exercise");
            }
            return new JSONObject().put("success", 1)
                    .put("data", new JSONObject(set.toString()).put("exercises", exercises));
        });
        server.route("factory/purchase", call -> {
            String type = call.seg(2);
            int id = Integer.parseInt(call.seg(3));
            String udid = call.seg(4);
            JSONObject item = null;
            String catalogueKey = null;
            for (Map.Entry<String, String> t : TYPES.entrySet()) {
                if (t.getValue().equals(type) && find(t.getKey(), id) != null) {
                    catalogueKey = t.getKey();
                    item = find(catalogueKey, id);
                }
            }
            if (item == null) return failure(0, "no such item");
            boolean slotPrize = false;
            if (call.query.containsKey("slotMachine")) {
                synchronized (SLOT_PRIZES) {
                    slotPrize = SLOT_PRIZES.remove(catalogueKey + "/" + id);
                }
            }
            Players.Player player = Players.get(udid);
            synchronized (player) {
                Set<String> granted = set(GRANTED, udid);
                if (!granted.remove(type + "/" + id) && !slotPrize && item.optBoolean("isPremium")) {
                    int price = currentPrice(item);
                    if (player.coins < price) return failure(0, "not enough mobb dolls");
                    player.coins -= price;
                }
                if (type.equals("crystals")) player.crystals += item.getInt("nbCrystals");
                list(PURCHASES, udid).add(type + "/" + id);
                return new JSONObject().put("success", 1).put("data", new JSONObject().put("mobbdolls", player.coins));
            }
        });
        server.route("factory/purchase/mobbdolls", call -> {
            String store = call.seg(3);
            int dolls = Integer.parseInt(call.seg(4));
            Players.Player player = Players.get(call.seg(5));
            double price = 0;
            if (!store.equals("slotmachine")) {
                JSONObject pack = null;
                JSONArray packs = CATALOGUE.get("mobdolPackages");
                for (int i = 0; i < packs.length(); i++) {
                    if (packs.getJSONObject(i).getInt("mobdolValue") == dolls) pack = packs.getJSONObject(i);
                }
                String token = paymentToken(store, call.body);
                if (pack == null || token == null || token.isEmpty()) return failure(0, "payment not recognised");
                synchronized (CONFIRMED_TOKENS) {
                    if (!CONFIRMED_TOKENS.add(store + ":" + token)) return failure(0, "payment already credited");
                }
                price = pack.getDouble("priceUSD");
            }
            synchronized (player) {
                player.coins += dolls;
                return new JSONObject().put("success", 1).put("data", new JSONObject()
                        .put("mobbdolls", player.coins).put("netRevenue", Math.round(price * 70) / 100.0));
            }
        });
        server.route("factory/purchase/getNewCoins", call -> {
            String udid = call.seg(3);
            Players.Player player = Players.get(udid);
            JSONObject data = new JSONObject();
            synchronized (player) {
                // the balance before the credit: the client adds the credit on top of it
                data.put("mobbdolls", player.coins);
                Integer credit;
                synchronized (OFFER_WALL_CREDITS) {
                    credit = OFFER_WALL_CREDITS.remove(udid);
                }
                if (credit != null && credit != 0) {
                    player.coins += credit;
                    data.put("currencyRefund", new JSONObject().put("mobdolls", credit).put("netRevenue", 0));
                }
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        server.route("factory/getVoucher", call -> {
            String code = call.seg(2).toUpperCase();
            String udid = call.seg(3);
            JSONObject voucher = VOUCHERS.get(code);
            if (voucher == null) return failure(3, "invalid code");
            if (voucher.getBoolean("expired")) return failure(4, "expired code");
            Players.Player player = Players.get(udid);
            synchronized (player) {
                Set<String> redeemed = set(REDEEMED, udid);
                if (redeemed.contains(code)) return failure(2, "code already used");
                JSONObject reward = voucher.getJSONObject("reward");
                if ("true".equals(call.query.get("consume"))) {
                    redeemed.add(code);
                    // the reward's purchase that follows is free
                    set(GRANTED, udid).add(voucher.getString("rewardType") + "/" + reward.getInt("id"));
                }
                return new JSONObject().put("success", 1).put("data", new JSONObject()
                        .put("rewardType", voucher.getString("rewardType")).put("reward", reward));
            }
        });
    }

    /** For tests: mobb dolls the player earned on the offer wall, credited by the next getNewCoins. */
    public static void creditOfferWall(String udid, int dolls) {
        synchronized (OFFER_WALL_CREDITS) {
            Integer before = OFFER_WALL_CREDITS.get(udid);
            OFFER_WALL_CREDITS.put(udid, (before == null ? 0 : before) + dolls);
        }
    }

    /** The items a player bought, as "type/id", in order. */
    public static List<String> purchasesOf(String udid) {
        synchronized (Players.get(udid)) {
            return new ArrayList<String>(list(PURCHASES, udid));
        }
    }

    /** The store's proof of payment in a confirmation's body, or null. */
    private static String paymentToken(String store, JSONObject body) throws JSONException {
        switch (store) {
        case "inapp":
            JSONObject iap = body.optJSONObject("androidIAP");
            return iap == null ? null : iap.optString("token", null);
        case "fortumo":
            return body.optString("fortumoProductName", null);
        case "amazon":
            return body.optString("amazonPurchaseToken", null);
        case "mol":
            return body.optString("molPaymentId", null);
        case "mobiroo":
            return body.optString("mobirooPaymentId", null);
        default:
            return null;
        }
    }

    /** The price now: the discount price while its discount runs. */
    private static int currentPrice(JSONObject item) throws JSONException {
        long discountEnd = item.optLong("discountExpirationDate");
        if (item.optInt("discountPrice") != 0 && discountEnd * 1000 > System.currentTimeMillis()) {
            return item.getInt("discountPrice");
        }
        return item.getInt("price");
    }

    private static JSONObject failure(int code, String message) throws JSONException {
        return new JSONObject().put("success", code).put("message", message);
    }

    private static JSONObject item(int id, String name, int price, boolean premium, String description)
            throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("price", price).put("isPremium", premium)
                .put("isNew", false).put("description", description);
    }

    private static JSONObject pool(NewsEndpoints.Kind kind) throws JSONException {
        return new JSONObject().put("kindId", kind.id).put("name", kind.name);
    }

    private static JSONObject food(int id, String name, int satiety, int excitement, int sleep)
            throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("satiety", satiety)
                .put("excitement", excitement).put("sleep", sleep).put("type", "food");
    }

    private static void put(String key, String type, JSONArray items) {
        CATALOGUE.put(key, items);
        TYPES.put(key, type);
    }

    private static void voucher(String code, String rewardType, JSONObject reward, boolean expired)
            throws JSONException {
        VOUCHERS.put(code, new JSONObject().put("rewardType", rewardType).put("reward", reward).put("expired", expired));
    }

    static JSONObject find(String key, int id) throws JSONException {
        JSONArray items = CATALOGUE.get(key);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) return items.getJSONObject(i);
        }
        return null;
    }

    private static Set<String> set(Map<String, Set<String>> map, String udid) {
        synchronized (map) {
            Set<String> set = map.get(udid);
            if (set == null) map.put(udid, set = new HashSet<String>());
            return set;
        }
    }

    private static List<String> list(Map<String, List<String>> map, String udid) {
        synchronized (map) {
            List<String> list = map.get(udid);
            if (list == null) map.put(udid, list = new ArrayList<String>());
            return list;
        }
    }
}
