package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The game server stand-in's endpoints for the fight part of the game (see GameServer): the fight
 * server's port (fight/getFightServerPort, which SocialRequests.createRequest calls) and the
 * capture of a beaten map mobble (map/catchMobble/<mobbleOnMapId>/<username>/<mobble udid>). The
 * fights themselves run on FightServer, started here.
 */
public final class FightEndpoints {

    static void register(GameServer server) throws Exception {
        final FightServer fights = FightServer.get();
        server.route("fight/getFightServerPort", call -> new JSONObject().put("success", 1)
                .put("data", new JSONObject().put("fightServerPort", fights.port())));
        server.route("map/catchMobble", call -> {
            int mobbleOnMapId = Integer.parseInt(call.seg(2));
            String username = call.seg(3);
            synchronized (FightServer.BEATEN) {
                String winner = FightServer.BEATEN.get(mobbleOnMapId);
                if (winner == null || !winner.equalsIgnoreCase(username.isEmpty() ? "me" : username)) {
                    return new JSONObject().put("success", 0).put("message", "this mobble was not beaten by " + username);
                }
                FightServer.BEATEN.remove(mobbleOnMapId);
                FightServer.CAUGHT.put(mobbleOnMapId, winner);
            }
            CatchingEndpoints.remove(mobbleOnMapId);
            JSONObject wild = FightServer.mapMobble(mobbleOnMapId);
            NewsEndpoints.Kind kind;
            synchronized (NewsEndpoints.KINDS) {
                kind = NewsEndpoints.KINDS.get(wild.getInt("kindId"));
            }
            if (kind == null) return new JSONObject().put("success", 0).put("message", "unknown kind");
            JSONObject data = RootEndpoints.kindJson(kind).put("mobbleUdid", UUID.randomUUID().toString());
            return new JSONObject().put("success", 1).put("data", data);
        });
    }

    /** Names the player of a device, as the fights key its moves ("me" until then). */
    public static void username(String udid, String username) {
        synchronized (FightServer.USERNAMES) {
            FightServer.USERNAMES.put(udid, username);
        }
    }

    /** Describes a player's mobble to the fights (else it fights as a level 5 mobble of kind 1). */
    public static void mobble(String mobbleUdid, int kindId, String name, int level) throws Exception {
        synchronized (FightServer.MOBBLES) {
            FightServer.MOBBLES.put(mobbleUdid, new JSONObject().put("kindId", kindId).put("name", name).put("level", level));
        }
    }

    /** Describes a mobble on the map (else its kind and level are picked from its id). */
    public static void mapMobble(int mobbleOnMapId, int kindId, String name, int level) throws Exception {
        synchronized (FightServer.MAP_MOBBLES) {
            FightServer.MAP_MOBBLES.put(mobbleOnMapId, new JSONObject().put("kindId", kindId).put("name", name).put("level", level));
        }
    }

    /** Marks a map mobble as caught by another player (a fight against it is refused). */
    public static void caught(int mobbleOnMapId, String username) {
        synchronized (FightServer.BEATEN) {
            FightServer.CAUGHT.put(mobbleOnMapId, username);
        }
    }

    /** The open fight challenges sent to a device's player, as social/getSocialActivity lists them. */
    public static JSONArray fightRequests(String udid) throws Exception {
        return FightServer.get().requestsFor(FightServer.usernameOf(udid));
    }
}
