/*
 * Handlers read per-player state from Players and kind, article and ad data from NewsEndpoints,
 * and lock the player while its streak changes. The daily reward counts days since 1970 in UTC. A
 * claim on the day after the last one extends daysInARow, a longer gap resets it to 1, and a
 * second claim on the same day pays 0. Day 3 pays 30, and the pay stays at 50 from day 5 on.
 * kindJson derives sprite and exercise ids from the kind id and takes its set ids from
 * ShopEndpoints.CATALOGUE.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The game server stand-in's endpoints for the root part of the game (see GameServer): the home
 * screen's daily reward and news check, a kind's full data for MobbleLoader, the asset files
 * (pictures it draws as one solid colour each, and short silent sounds), and the push service's
 * stat of a tapped push (json/1.3/pushStat), which the client sends to the game server's address.
 */
public final class RootEndpoints {

    /** The app version the server requires; 0 asks for none. */
    public static int requiredVersion;
    /** Crystals given on day n of a streak, up to day 5 (the client adds them to its wallet). */
    static final int REWARD_PER_DAY = 10;
    /** The tapped pushes reported, each the report's "request" (application, hwid, hash). */
    static final List<JSONObject> PUSH_STATS = new ArrayList<JSONObject>();

    static void register(GameServer server) {
        server.route("factory/getDailyReward", call -> {
            Players.Player player = Players.get(call.seg(2));
            long lastOpenedNews = Long.parseLong(call.seg(3).isEmpty() ? "0" : call.seg(3));
            JSONObject data = new JSONObject();
            synchronized (player) {
                long today = System.currentTimeMillis() / 86400000L;
                int reward = 0;
                if (player.lastRewardDay < today) {
                    player.daysInARow = player.lastRewardDay == today - 1 ? player.daysInARow + 1 : 1;
                    player.lastRewardDay = today;
                    reward = REWARD_PER_DAY * Math.min(player.daysInARow, 5);
                }
                data.put("rewardAmount", reward).put("daysInARow", player.daysInARow)
                        .put("nbReferrals", player.referrals).put("mobbdolls", player.coins);
            }
            data.put("nbNewArticles", NewsEndpoints.newArticlesSince(lastOpenedNews));
            if (requiredVersion != 0) data.put("appVersion", new JSONObject().put("android", requiredVersion));
            JSONObject ad = NewsEndpoints.currentAd();
            if (ad != null) data.put("mobblesAdvertisement", ad);
            return new JSONObject().put("success", 1).put("data", data);
        });
        server.route("factory/getMobbleInfos", call -> {
            int kindId = Integer.parseInt(call.seg(2));
            NewsEndpoints.Kind kind = NewsEndpoints.KINDS.get(kindId);
            if (kind == null) return new JSONObject().put("success", 0).put("message", "unknown kind");
            JSONObject data = kindJson(kind);
            if ("true".equals(call.query.get("createMobbleUdid"))) {
                data.put("mobbleUdid", UUID.randomUUID().toString());
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        server.route("factory/posing", call -> {
            String path = String.join("/", call.path);
            return NewsEndpoints.png(96, 96, 0xFF000000 | (path.hashCode() & 0xFFFFFF));
        });
        server.route("factory/getMobbleSound", call -> silentWav());
        server.route("json/1.3/pushStat", call -> {
            synchronized (PUSH_STATS) {
                PUSH_STATS.add(call.body.optJSONObject("request"));
                return new JSONObject().put("status_code", 200).put("status_message", "OK")
                        .put("response", new JSONObject().put("recorded", PUSH_STATS.size()));
            }
        });
    }

    /** The tapped pushes reported so far (for tests). */
    public static List<JSONObject> pushStats() {
        synchronized (PUSH_STATS) {
            return new ArrayList<JSONObject>(PUSH_STATS);
        }
    }

    /** A kind's data as MobbleLoader reads it: sprites, sets and exercises. */
    static JSONObject kindJson(NewsEndpoints.Kind kind) throws Exception {
        JSONArray baseSprites = new JSONArray();
        // expressions 0 (idle) to 8, two frames each
        for (int expression = 0; expression <= 8; expression++) {
            baseSprites.put(sprite(kind.id * 100 + expression, kind.id, expression, 2));
        }
        // the kind's sets: those the shop sells for it
        JSONArray setIds = new JSONArray();
        JSONArray sets = ShopEndpoints.CATALOGUE.get("sets");
        for (int i = 0; i < sets.length(); i++) {
            if (sets.getJSONObject(i).getInt("mobbleKindId") == kind.id) setIds.put(sets.getJSONObject(i).getInt("id"));
        }
        JSONArray exercises = new JSONArray().put(new JSONObject().put("id", kind.id * 10 + 1)
                .put("soundNbRepeats", 1).put("sprite", sprite(kind.id * 100 + 50, kind.id, 10, 2)));
        return new JSONObject().put("kindId", kind.id).put("name", kind.name).put("wallpaperId", 0)
                .put("mouthHorizontalPosition", 0.5).put("mouthVerticalPosition", 0.6).put("eggId", kind.id)
                .put("baseSprites", baseSprites).put("setIds", setIds)
                .put("exercises", exercises);
    }

    private static JSONObject sprite(int id, int kindId, int expression, int frames) throws Exception {
        JSONArray posings = new JSONArray();
        for (int i = 0; i < frames; i++) posings.put(new JSONObject().put("length", 300).put("randomLengthRange", 100));
        return new JSONObject().put("id", id).put("mobbleKindId", kindId).put("expression", expression)
                .put("maxRepetitions", 3).put("posings", posings);
    }

    /** A tenth of a second of silence, as a WAV file. */
    static byte[] silentWav() {
        int n = 1600;
        byte[] wav = new byte[44 + n];
        String header = "RIFF....WAVEfmt ";
        for (int i = 0; i < 16; i++) wav[i] = (byte) header.charAt(i);
        putInt(wav, 4, 36 + n);
        putInt(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        putInt(wav, 24, 8000);
        putInt(wav, 28, 16000);
        wav[32] = 2;
        wav[34] = 16;
        wav[36] = 'd'; wav[37] = 'a'; wav[38] = 't'; wav[39] = 'a';
        putInt(wav, 40, n);
        return wav;
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }
}
