package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * The game server stand-in's endpoints for the social part of the game (see GameServer): accounts
 * (social/signup, social/signin, social/forgotPassword, social/restoreMyMobbles), the copy of each
 * player's mobbles and items that the profile requests carry (social/updateMyMobbles and the
 * others), friends and friend requests (social/addFriends, social/respondToFriendRequest,
 * social/removeFriends, social/getFriendProfile, social/discoverFriends), trades
 * (social/askTradeTransaction, social/respondToTradeTransaction, social/receiveTradeTransaction,
 * social/setTradeTransactionAsRead), the inbox (social/getSocialActivity, with the fight
 * challenges of FightEndpoints) and the slot machine's draw (factory/getSlotMachineReward, from the
 * shop's catalogue). A device's player is the account its udid signed up or was restored on.
 * Replies carry "success": 1 (and "data"), or the failure code the client reads.
 */
public final class SocialEndpoints {

    /** One account. */
    static final class Account {
        final String username;
        String email = "";
        String password = "";
        String facebookId = "";
        /** The device playing the account, or null. */
        String udid;
        boolean active = true;
        boolean suspicious;
        /**
         * The last profile a device sent: crystals, mobbdolls, myMobbles [{mobbleUdid, kindId,
         * nbHearts}], wallpapers, food, fightItems, baits, sets, achievements.
         */
        JSONObject profile = new JSONObject();
        final Set<String> friends = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        /** The players who asked to be friends. */
        final Set<String> friendRequests = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        Account(String username) {
            this.username = username;
        }
    }

    /** A trade offered by asker to target: asker's mobble for target's (either may be null). */
    static final class Trade {
        static final int PENDING = 0, ACCEPTED = 1, DECLINED = 2;
        final int id;
        final String asker;
        final String target;
        final JSONObject askerMobble;
        final JSONObject targetMobble;
        int state = PENDING;
        /** The asker collected the answer (received the mobble or read the refusal). */
        boolean askerDone;

        Trade(int id, String asker, String target, JSONObject askerMobble, JSONObject targetMobble) {
            this.id = id;
            this.asker = asker;
            this.target = target;
            this.askerMobble = askerMobble;
            this.targetMobble = targetMobble;
        }
    }

    private static final String NAME = "^[a-zA-Z0-9_\\.-]{3,45}$";
    private static final String PASSWORD = "^[a-zA-Z0-9_-]{5,40}$";
    private static final String EMAIL = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@"
            + "(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";

    /** The accounts, by name (case ignored). All state is guarded by this map. */
    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
    static final List<Trade> TRADES = new ArrayList<Trade>();
    /** The password mails sent, each "e-mail address: new password". */
    static final List<String> MAILS = new ArrayList<String>();
    private static int nextTradeId = 1;
    private static final Random RANDOM = new Random();

    static void register(GameServer server) {
        server.route("social/signup", call -> {
            JSONObject b = call.body;
            String username = b.optString("username");
            String email = b.optString("email").trim().toLowerCase();
            String password = b.optString("password");
            String facebookId = b.optString("facebookId");
            synchronized (ACCOUNTS) {
                if (!username.matches(NAME)) return fail(3, "the name holds characters that are not allowed");
                if (ACCOUNTS.containsKey(username.toLowerCase())) return fail(2, "the name is taken");
                if (!email.isEmpty() && !email.matches(EMAIL)) return fail(5, "the e-mail address is not valid");
                if (facebookId.isEmpty() && !password.matches(PASSWORD)) return fail(4, "the password is not valid");
                Account account = new Account(username);
                account.email = email;
                account.password = password;
                account.facebookId = facebookId;
                link(account, b.optString("udid"));
                ACCOUNTS.put(username.toLowerCase(), account);
                Account referrer = find(b.optString("referral"));
                if (referrer != null && referrer.udid != null) {
                    Players.Player player = Players.get(referrer.udid);
                    synchronized (player) {
                        player.referrals++;
                    }
                }
                return ok(new JSONObject().put("username", username));
            }
        });
        server.route("social/signin", call -> {
            JSONObject b = call.body;
            synchronized (ACCOUNTS) {
                Account account = null;
                String facebookId = b.optString("facebookId");
                if (!facebookId.isEmpty()) {
                    for (Account a : ACCOUNTS.values()) {
                        if (facebookId.equals(a.facebookId)) account = a;
                    }
                } else {
                    account = find(b.optString("username"));
                    if (account != null && !account.password.equals(b.optString("password"))) account = null;
                }
                if (account == null) return fail(2, "no account with this name and password");
                if (!account.active) return fail(3, "the account is not active");
                return ok(new JSONObject().put("username", account.username));
            }
        });
        server.route("social/forgotPassword", call -> {
            String email = call.body.optString("email").trim().toLowerCase();
            synchronized (ACCOUNTS) {
                for (Account a : ACCOUNTS.values()) {
                    if (!email.isEmpty() && email.equals(a.email)) {
                        a.password = "pw" + Integer.toString(100000 + RANDOM.nextInt(900000));
                        MAILS.add(email + ": " + a.password);
                        return ok(new JSONObject());
                    }
                }
                return fail(2, "no account with this e-mail address");
            }
        });
        server.route("social/restoreMyMobbles", call -> {
            JSONObject b = call.body;
            String udid = b.optString("udid");
            synchronized (ACCOUNTS) {
                Account account = find(b.optString("username"));
                if (account == null) return fail(0, "no such account");
                if (!b.optBoolean("wantsToRestore")) {
                    // the device keeps its own game: it no longer plays this account
                    if (udid.equals(account.udid)) account.udid = null;
                    return ok(new JSONObject());
                }
                link(account, udid);
                JSONObject p = account.profile;
                int mobbdolls = p.optInt("mobbdolls");
                Players.Player player = Players.get(udid);
                synchronized (player) {
                    player.coins = mobbdolls;
                    player.crystals = p.optInt("crystals");
                }
                JSONArray food = new JSONArray();
                JSONArray ownFood = array(p, "food");
                for (int i = 0; i < ownFood.length(); i++) {
                    JSONObject f = ownFood.getJSONObject(i);
                    JSONObject kind = foodKind(f.optInt("id"));
                    food.put(new JSONObject().put("id", f.optInt("id")).put("quantity", f.optInt("quantity"))
                            .put("satiety", kind.optInt("satiety")).put("excitement", kind.optInt("excitement"))
                            .put("sleep", kind.optInt("sleep")));
                }
                JSONArray baits = new JSONArray();
                JSONArray ownBaits = array(p, "baits");
                for (int i = 0; i < ownBaits.length(); i++) {
                    JSONObject bait = ownBaits.getJSONObject(i);
                    JSONObject item = ShopEndpoints.find("baits", bait.optInt("id"));
                    baits.put(new JSONObject().put("id", bait.optInt("id")).put("quantity", bait.optInt("quantity"))
                            .put("name", item != null ? item.optString("name") : ""));
                }
                Object achievements = p.opt("achievements");
                return ok(new JSONObject().put("crystals", p.optInt("crystals")).put("mobbdolls", mobbdolls)
                        .put("myMobbles", array(p, "myMobbles")).put("sets", array(p, "sets"))
                        .put("wallpapers", array(p, "wallpapers")).put("food", food).put("baits", baits)
                        .put("fightItems", array(p, "fightItems"))
                        .put("achievements", achievements != null ? achievements : new JSONObject()));
            }
        });
        server.route("social/updateMyMobbles", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                keepProfile(me, call.body);
                return ok(new JSONObject());
            }
        });
        server.route("social/keepAlive", call -> {
            synchronized (ACCOUNTS) {
                return byUdid(call.body.optString("udid")) == null ? fail(0, "this device has no account")
                        : ok(new JSONObject());
            }
        });
        server.route("social/getSocialActivity", call -> {
            JSONObject b = call.body;
            String udid = b.optString("udid");
            JSONObject data = new JSONObject();
            synchronized (ACCOUNTS) {
                Account me = byUdid(udid);
                if (me == null) return fail(0, "this device has no account");
                keepProfile(me, b);
                boolean friendsOnly = b.optBoolean("friendsOnly");
                boolean withProfiles = !friendsOnly && !b.optBoolean("withoutFriendsProfiles");
                JSONArray friends = new JSONArray();
                for (String name : me.friends) {
                    Account friend = find(name);
                    if (friend != null) friends.put(friendJson(friend, withProfiles));
                }
                data.put("isSuspicious", me.suspicious).put("friends", friends);
                if (!friendsOnly) {
                    data.put("friendsRequests", new JSONArray(new ArrayList<String>(me.friendRequests)));
                    JSONArray trades = new JSONArray();
                    for (Trade trade : TRADES) {
                        JSONObject view = tradeView(trade, me.username);
                        if (view != null) trades.put(view);
                    }
                    data.put("transactionsRequests", trades);
                }
            }
            if (!b.optBoolean("friendsOnly")) data.put("fightRequests", FightEndpoints.fightRequests(udid));
            return ok(data);
        });
        server.route("social/getFriendProfile", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                keepProfile(me, call.body);
                Account friend = find(call.body.optString("friendUsername"));
                if (friend == null || !me.friends.contains(friend.username)) return fail(0, "not a friend");
                return ok(friendJson(friend, true));
            }
        });
        server.route("social/addFriends", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                JSONArray names = array(call.body, "usernames");
                int code = 3;
                for (int i = 0; i < names.length(); i++) {
                    Account other = find(names.optString(i));
                    if (other == null || other == me) {
                        code = 3;
                    } else if (me.friends.contains(other.username)) {
                        code = 2;
                    } else {
                        // asked both ways: they are friends
                        if (me.friendRequests.remove(other.username)) {
                            befriend(me, other);
                        } else {
                            other.friendRequests.add(me.username);
                        }
                        code = 1;
                    }
                }
                return code == 1 ? ok(new JSONObject()) : fail(code, code == 2 ? "already a friend" : "no such player");
            }
        });
        server.route("social/respondToFriendRequest", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                Account other = find(call.body.optString("usernameFriend"));
                if (me == null || other == null || !me.friendRequests.remove(other.username)) {
                    return fail(0, "no such friend request");
                }
                if (call.body.optBoolean("answer")) befriend(me, other);
                return ok(new JSONObject());
            }
        });
        server.route("social/removeFriends", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                JSONArray names = array(call.body, "usernames");
                for (int i = 0; i < names.length(); i++) {
                    Account other = find(names.optString(i));
                    if (other == null) continue;
                    me.friends.remove(other.username);
                    other.friends.remove(me.username);
                    // the offers still waiting between them are dropped
                    for (Iterator<Trade> it = TRADES.iterator(); it.hasNext();) {
                        Trade t = it.next();
                        if (t.state == Trade.PENDING && (between(t, me, other) || between(t, other, me))) it.remove();
                    }
                }
                return ok(new JSONObject());
            }
        });
        server.route("social/discoverFriends", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                JSONArray users = new JSONArray();
                JSONArray contacts = array(call.body, "friends");
                for (Account a : ACCOUNTS.values()) {
                    if (a == me || me.friends.contains(a.username) || a.email.isEmpty()) continue;
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject contact = contacts.getJSONObject(i);
                        JSONArray emails = array(contact, "emails");
                        for (int j = 0; j < emails.length(); j++) {
                            if (a.email.equalsIgnoreCase(emails.optString(j).trim())) {
                                users.put(new JSONObject().put("username", a.username)
                                        .put("name", contact.optString("name")));
                            }
                        }
                    }
                }
                return ok(new JSONObject().put("users", users));
            }
        });
        server.route("social/askTradeTransaction", call -> {
            JSONObject b = call.body;
            synchronized (ACCOUNTS) {
                Account me = byUdid(b.optString("udid"));
                if (me == null) return fail(0, "this device has no account");
                keepProfile(me, b);
                Account friend = find(b.optString("usernameFriend"));
                if (friend == null || !me.friends.contains(friend.username)) return fail(0, "not a friend");
                if (me.suspicious || friend.suspicious) return fail(2, "trading is not open for this account");
                for (Trade t : TRADES) {
                    if (t.state != Trade.PENDING) continue;
                    if (between(t, me, friend)) return fail(5, "your previous offer is still waiting");
                    if (between(t, friend, me)) return fail(4, "answer your friend's offer first");
                }
                String myUdid = b.optString("myMobbleUdid");
                String friendUdid = b.optString("friendMobbleUdid");
                JSONObject mine = myUdid.isEmpty() ? null : mobbleOf(me, myUdid);
                JSONObject theirs = friendUdid.isEmpty() ? null : mobbleOf(friend, friendUdid);
                if (!myUdid.isEmpty() && mine == null) return fail(6, "your mobble is not there");
                if ((!friendUdid.isEmpty() && theirs == null) || inTrade(myUdid) || inTrade(friendUdid)) {
                    return fail(3, "this mobble is not available");
                }
                TRADES.add(new Trade(nextTradeId++, me.username, friend.username, mine, theirs));
                return ok(new JSONObject());
            }
        });
        server.route("social/respondToTradeTransaction", call -> {
            JSONObject b = call.body;
            synchronized (ACCOUNTS) {
                Account me = byUdid(b.optString("udid"));
                Trade trade = trade(b.optInt("transactionId"));
                if (me == null || trade == null || trade.state != Trade.PENDING
                        || !trade.target.equalsIgnoreCase(me.username)) {
                    return fail(3, "this trade is not available");
                }
                keepProfile(me, b);
                if (!b.optBoolean("answer")) {
                    trade.state = Trade.DECLINED;
                    return ok(new JSONObject());
                }
                Account asker = find(trade.asker);
                // both mobbles must still be where they were offered
                if (asker == null || (trade.askerMobble != null && !has(asker, trade.askerMobble))
                        || (trade.targetMobble != null && !has(me, trade.targetMobble))) {
                    trade.state = Trade.DECLINED;
                    return fail(3, "this trade is not available");
                }
                // the player gets the asker's mobble now; the asker gets the player's when collecting
                JSONArray toDelete = new JSONArray();
                if (trade.targetMobble != null) {
                    move(trade.targetMobble, me, null);
                    toDelete.put(trade.targetMobble.getString("mobbleUdid"));
                }
                trade.state = Trade.ACCEPTED;
                JSONObject data = new JSONObject().put("mobblesToDelete", toDelete);
                if (trade.askerMobble != null) {
                    move(trade.askerMobble, asker, me);
                    NewsEndpoints.Kind kind;
                    synchronized (NewsEndpoints.KINDS) {
                        kind = NewsEndpoints.KINDS.get(trade.askerMobble.getInt("kindId"));
                    }
                    if (kind != null) {
                        data = RootEndpoints.kindJson(kind).put("mobbleUdid", trade.askerMobble.getString("mobbleUdid"))
                                .put("mobblesToDelete", toDelete);
                    }
                }
                return ok(data).put("mobblesToDelete", toDelete);
            }
        });
        server.route("social/receiveTradeTransaction", call -> {
            JSONObject b = call.body;
            synchronized (ACCOUNTS) {
                Account me = byUdid(b.optString("udid"));
                Trade trade = trade(b.optInt("transactionId"));
                if (me == null || trade == null || trade.state != Trade.ACCEPTED || trade.askerDone
                        || !trade.asker.equalsIgnoreCase(me.username)) {
                    return fail(0, "nothing to receive");
                }
                keepProfile(me, b);
                trade.askerDone = true;
                JSONArray toDelete = new JSONArray();
                if (trade.askerMobble != null) toDelete.put(trade.askerMobble.getString("mobbleUdid"));
                if (trade.targetMobble != null) array(me.profile, "myMobbles").put(trade.targetMobble);
                return ok(new JSONObject().put("mobblesToDelete", toDelete)).put("mobblesToDelete", toDelete);
            }
        });
        server.route("social/setTradeTransactionAsRead", call -> {
            synchronized (ACCOUNTS) {
                Account me = byUdid(call.body.optString("udid"));
                Trade trade = trade(call.body.optInt("transactionId"));
                if (me == null || trade == null || trade.state != Trade.DECLINED
                        || !trade.asker.equalsIgnoreCase(me.username)) {
                    return fail(0, "no such answer");
                }
                trade.askerDone = true;
                return ok(new JSONObject());
            }
        });
        server.route("factory/getSlotMachineReward", call -> {
            String[][] types = { { "eggs", "Egg" }, { "wallpapers", "Wallpaper" }, { "fightItems", "FightItem" },
                    { "foodPackages", "FoodPackage" }, { "mobdolPackages", "MobdolPackage" },
                    { "crystalsPackages", "CrystalsPackage" } };
            JSONArray all = new JSONArray();
            List<JSONObject[]> pool = new ArrayList<JSONObject[]>();
            for (String[] type : types) {
                JSONArray items = ShopEndpoints.CATALOGUE.get(type[0]);
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // eggs earned by referrals or the Facebook page are not prizes
                    if (item.has("nbReferralsNeeded") || item.optBoolean("isFacebookFanshipRequired")) continue;
                    JSONObject entry = new JSONObject().put("itemType", type[1]).put("id", item.getInt("id"));
                    if (item.has("staticIdentifier")) entry.put("identifier", item.getString("staticIdentifier"));
                    all.put(entry);
                    pool.add(new JSONObject[] { entry, item });
                }
            }
            if (pool.isEmpty()) return fail(0, "nothing to win");
            JSONObject[] prize;
            synchronized (RANDOM) {
                prize = pool.get(RANDOM.nextInt(pool.size()));
            }
            // the shop hands the drawn prize out for free, once
            for (String[] type : types) {
                if (type[1].equals(prize[0].getString("itemType"))) {
                    synchronized (ShopEndpoints.SLOT_PRIZES) {
                        ShopEndpoints.SLOT_PRIZES.add(type[0] + "/" + prize[1].getInt("id"));
                    }
                }
            }
            return ok(new JSONObject().put("allItems", all).put("winningItem",
                    new JSONObject().put("winningType", prize[0].getString("itemType")).put("item", prize[1])));
        });
    }

    // ------------------------------------------------------------------ for tests

    /** Makes an account that no device plays, with the given mobbles ({mobbleUdid, kindId, nbHearts}). */
    public static void addAccount(String username, String email, String password, JSONArray mobbles) throws Exception {
        synchronized (ACCOUNTS) {
            Account account = new Account(username);
            account.email = email;
            account.password = password;
            account.profile.put("myMobbles", mobbles);
            ACCOUNTS.put(username.toLowerCase(), account);
        }
    }

    /** The account's profile as the server keeps it (a test may fill it: mobbdolls, crystals, wallpapers ...). */
    public static JSONObject profile(String username) {
        synchronized (ACCOUNTS) {
            return find(username).profile;
        }
    }

    /** Makes two accounts friends. */
    public static void makeFriends(String a, String b) {
        synchronized (ACCOUNTS) {
            befriend(find(a), find(b));
        }
    }

    /** The first player asks the second to be friends (as the first player's device would). */
    public static void askFriend(String from, String to) {
        synchronized (ACCOUNTS) {
            find(to).friendRequests.add(find(from).username);
        }
    }

    /**
     * The asker offers a trade of its mobble for the target's (either udid may be null), as the
     * asker's device would; returns the trade's id.
     */
    public static int offerTrade(String asker, String target, String askerMobble, String targetMobble) throws Exception {
        synchronized (ACCOUNTS) {
            Account a = find(asker), t = find(target);
            Trade trade = new Trade(nextTradeId++, a.username, t.username,
                    askerMobble == null ? null : mobbleOf(a, askerMobble),
                    targetMobble == null ? null : mobbleOf(t, targetMobble));
            TRADES.add(trade);
            return trade.id;
        }
    }

    /** The target of a trade answers it (as its device would): accepted, it holds the asker's mobble. */
    public static void answerTrade(int id, boolean accept) throws Exception {
        synchronized (ACCOUNTS) {
            Trade trade = trade(id);
            Account target = find(trade.target);
            trade.state = accept ? Trade.ACCEPTED : Trade.DECLINED;
            if (!accept) return;
            if (trade.targetMobble != null) move(trade.targetMobble, target, null);
            if (trade.askerMobble != null) move(trade.askerMobble, find(trade.asker), target);
        }
    }

    /** A player's inbox as the server has it: the friend requests and the trades with their status. */
    public static JSONObject inbox(String username) throws Exception {
        synchronized (ACCOUNTS) {
            Account account = find(username);
            JSONArray trades = new JSONArray();
            for (Trade trade : TRADES) {
                JSONObject view = tradeView(trade, username);
                if (view != null) trades.put(view);
            }
            return new JSONObject().put("friendsRequests", new JSONArray(new ArrayList<String>(account.friendRequests)))
                    .put("friends", new JSONArray(new ArrayList<String>(account.friends)))
                    .put("transactionsRequests", trades).put("profile", account.profile);
        }
    }

    /** Marks an account suspicious (trading held back) or not. */
    public static void setSuspicious(String username, boolean suspicious) {
        synchronized (ACCOUNTS) {
            find(username).suspicious = suspicious;
        }
    }

    /** The password mails sent so far. */
    public static List<String> mails() {
        synchronized (ACCOUNTS) {
            return new ArrayList<String>(MAILS);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("success", 1).put("data", data);
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("success", code).put("message", message);
    }

    /** The account by name or e-mail address, case ignored. */
    private static Account find(String nameOrEmail) {
        if (nameOrEmail == null || nameOrEmail.isEmpty()) return null;
        Account account = ACCOUNTS.get(nameOrEmail.toLowerCase());
        if (account != null) return account;
        for (Account a : ACCOUNTS.values()) {
            if (a.email.equalsIgnoreCase(nameOrEmail.trim())) return a;
        }
        return null;
    }

    private static Account byUdid(String udid) {
        for (Account a : ACCOUNTS.values()) {
            if (udid != null && udid.equals(a.udid)) return a;
        }
        return null;
    }

    /** The device now plays this account (and no other). */
    private static void link(Account account, String udid) {
        Account before = byUdid(udid);
        if (before != null) before.udid = null;
        account.udid = udid;
        FightEndpoints.username(udid, account.username);
    }

    private static void befriend(Account a, Account b) {
        a.friends.add(b.username);
        b.friends.add(a.username);
        a.friendRequests.remove(b.username);
        b.friendRequests.remove(a.username);
    }

    /**
     * Keeps the profile a request carries; the mobbles are also told to the fights. A mobble the
     * player gave in an accepted trade stays on the device until the trade is collected, but is no
     * longer the player's.
     */
    private static void keepProfile(Account account, JSONObject body) throws Exception {
        if (!body.has("myMobbles")) return;
        JSONObject profile = new JSONObject(body.toString());
        profile.remove("udid");
        account.profile = profile;
        for (Trade t : TRADES) {
            if (t.state == Trade.ACCEPTED && !t.askerDone && t.askerMobble != null
                    && t.asker.equalsIgnoreCase(account.username)) {
                move(t.askerMobble, account, null);
            }
        }
        JSONArray mobbles = array(profile, "myMobbles");
        for (int i = 0; i < mobbles.length(); i++) {
            JSONObject m = mobbles.getJSONObject(i);
            FightEndpoints.mobble(m.optString("mobbleUdid"), m.optInt("kindId"), kindName(m.optInt("kindId")),
                    com.dralatra.mobbles.core.Mobble.levelForPoints(m.optInt("nbHearts")));
        }
    }

    private static JSONArray array(JSONObject o, String key) throws Exception {
        JSONArray array = o.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            o.put(key, array);
        }
        return array;
    }

    private static String kindName(int kindId) {
        synchronized (NewsEndpoints.KINDS) {
            NewsEndpoints.Kind kind = NewsEndpoints.KINDS.get(kindId);
            return kind != null ? kind.name : "Mobble";
        }
    }

    /** The satiety, excitement and sleep of a food, from the shop's food packages. */
    private static JSONObject foodKind(int id) throws Exception {
        JSONArray packages = ShopEndpoints.CATALOGUE.get("foodPackages");
        for (int i = 0; packages != null && i < packages.length(); i++) {
            JSONArray quantities = array(packages.getJSONObject(i), "quantities");
            for (int j = 0; j < quantities.length(); j++) {
                JSONObject food = quantities.getJSONObject(j).getJSONObject("food");
                if (food.getInt("id") == id) return food;
            }
        }
        return new JSONObject();
    }

    /** A mobble of the account's profile, as {mobbleUdid, kindId, name, nbHearts}, or null. */
    private static JSONObject mobbleOf(Account account, String mobbleUdid) throws Exception {
        JSONArray mobbles = array(account.profile, "myMobbles");
        for (int i = 0; i < mobbles.length(); i++) {
            JSONObject m = mobbles.getJSONObject(i);
            if (mobbleUdid.equals(m.optString("mobbleUdid"))) {
                return new JSONObject().put("mobbleUdid", mobbleUdid).put("kindId", m.optInt("kindId"))
                        .put("name", kindName(m.optInt("kindId"))).put("nbHearts", m.optInt("nbHearts"));
            }
        }
        return null;
    }

    private static boolean has(Account account, JSONObject mobble) throws Exception {
        return mobbleOf(account, mobble.getString("mobbleUdid")) != null;
    }

    /** Takes a mobble out of from's profile and gives it to to (when not null); false if it is gone. */
    private static boolean move(JSONObject mobble, Account from, Account to) throws Exception {
        JSONArray mobbles = array(from.profile, "myMobbles");
        for (int i = 0; i < mobbles.length(); i++) {
            if (mobble.getString("mobbleUdid").equals(mobbles.getJSONObject(i).optString("mobbleUdid"))) {
                mobbles.remove(i);
                if (to != null) array(to.profile, "myMobbles").put(mobble);
                return true;
            }
        }
        return false;
    }

    private static boolean inTrade(String mobbleUdid) {
        if (mobbleUdid.isEmpty()) return false;
        for (Trade t : TRADES) {
            if (t.state != Trade.PENDING) continue;
            if ((t.askerMobble != null && mobbleUdid.equals(t.askerMobble.optString("mobbleUdid")))
                    || (t.targetMobble != null && mobbleUdid.equals(t.targetMobble.optString("mobbleUdid")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean between(Trade t, Account asker, Account target) {
        return t.asker.equalsIgnoreCase(asker.username) && t.target.equalsIgnoreCase(target.username);
    }

    private static Trade trade(int id) {
        for (Trade t : TRADES) {
            if (t.id == id) return t;
        }
        return null;
    }

    private static JSONObject friendJson(Account friend, boolean withMobbles) throws Exception {
        JSONObject json = new JSONObject().put("username", friend.username).put("isSuspicious", friend.suspicious);
        if (withMobbles) {
            JSONArray mobbles = new JSONArray();
            JSONArray own = array(friend.profile, "myMobbles");
            for (int i = 0; i < own.length(); i++) {
                mobbles.put(mobbleOf(friend, own.getJSONObject(i).optString("mobbleUdid")));
            }
            json.put("mobbles", mobbles);
        }
        return json;
    }

    /**
     * A trade as the player sees it, or null when it is over for the player. Status 1: the friend
     * offers a trade; 2: the player's offer waits; 3: the friend refused it; 4: the friend accepted
     * it and the player collects the friend's mobble. A side with no mobble has kind -1.
     */
    private static JSONObject tradeView(Trade t, String username) throws Exception {
        boolean asker = t.asker.equalsIgnoreCase(username);
        if (!asker && !t.target.equalsIgnoreCase(username)) return null;
        int status;
        if (asker) {
            if (t.state == Trade.PENDING) status = 2;
            else if (t.askerDone) return null;
            else status = t.state == Trade.ACCEPTED ? 4 : 3;
        } else {
            if (t.state != Trade.PENDING) return null;
            status = 1;
        }
        JSONObject mine = asker ? t.askerMobble : t.targetMobble;
        JSONObject theirs = asker ? t.targetMobble : t.askerMobble;
        return new JSONObject().put("id", t.id).put("friendUsername", asker ? t.target : t.asker).put("status", status)
                .put("myMobbleKindId", mine != null ? mine.getInt("kindId") : -1)
                .put("myMobbleName", mine != null ? mine.getString("name") : "")
                .put("myMobbleNbHearts", mine != null ? mine.getInt("nbHearts") : 0)
                .put("friendMobbleKindId", theirs != null ? theirs.getInt("kindId") : -1)
                .put("friendMobbleName", theirs != null ? theirs.getString("name") : "")
                .put("friendMobbleNbHearts", theirs != null ? theirs.getInt("nbHearts") : 0)
                .put("friendMobbleUdid", theirs != null ? theirs.getString("mobbleUdid") : "");
    }
}
