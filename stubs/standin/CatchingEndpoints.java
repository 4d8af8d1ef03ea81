package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The game server stand-in's endpoints for the catching part of the game (see GameServer): the
 * mobbles on the map around a position (map/getMobblesOnMap/<lat>/<lon>/<udid>; catching one at
 * the end of a won fight is FightEndpoints' map/catchMobble), the mobble a bait attracts (map/getMobbleForBait/<baitKindId>) and the
 * map's zones, bought with the player's mobbdolls (factory/purchase/radarZone|catchZone|vacuum/0/<udid>).
 * The map is one for all players: a place asked about for the first time gets mobbles of the
 * catchable kinds around it, some within the catch circle, some only in the radar's reach.
 */
final class CatchingEndpoints {

    /** The zones' prices in mobbdolls, as their dialogs show them. */
    static final Map<String, Integer> ZONE_PRICES = new HashMap<String, Integer>();
    /** The radar lasts 2 hours, like the client's timer. */
    static final long RADAR_MILLIS = 2 * 3600 * 1000L;
    /** How far the map answer reaches, without and with the radar. */
    static final int REACH_METERS = 500;
    static final int RADAR_REACH_METERS = 1500;
    /** A place with no mobble this close gets new ones. */
    static final int SPAWN_CHECK_METERS = 300;
    /** Where the new mobbles of a place go: two in the catch circle, two in the wander radius, two beyond. */
    static final int[] SPAWN_METERS = {25, 40, 110, 170, 280, 420};

    /** A mobble on the map (or, with no position, one attracted by a bait). */
    static final class MapMobble {
        final int id;
        final int kindId;
        final int level;
        final double latitude;
        final double longitude;
        final List<String> achievementsNeeded = new ArrayList<String>();

        MapMobble(int id, int kindId, int level, double latitude, double longitude) {
            this.id = id;
            this.kindId = kindId;
            this.level = level;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject().put("id", id).put("kindId", kindId).put("level", level)
                    .put("achievementsNeededToCatch", new JSONArray(achievementsNeeded));
            if (!Double.isNaN(latitude)) json.put("latitude", latitude).put("longitude", longitude);
            return json;
        }
    }

    /** The mobbles not caught yet, by id. */
    static final Map<Integer, MapMobble> MOBBLES = new LinkedHashMap<Integer, MapMobble>();
    private static int nextId = 1;
    /** Per udid: the end of the radar bought, and the last place the map was asked about. */
    private static final Map<String, Long> RADAR_UNTIL = new HashMap<String, Long>();
    private static final Map<String, double[]> LAST_PLACE = new HashMap<String, double[]>();

    static {
        ZONE_PRICES.put("radarZone", 15);
        ZONE_PRICES.put("catchZone", 15);
        ZONE_PRICES.put("vacuum", 10);
    }

    static void register(GameServer server) {
        server.route("map/getMobblesOnMap", call -> {
            double latitude = Double.parseDouble(call.seg(2));
            double longitude = Double.parseDouble(call.seg(3));
            String udid = call.seg(4);
            JSONArray list = new JSONArray();
            synchronized (MOBBLES) {
                LAST_PLACE.put(udid, new double[] {latitude, longitude});
                if (nearest(latitude, longitude) > SPAWN_CHECK_METERS) {
                    spawnAround(latitude, longitude, call.query.get("weather"));
                }
                Long radar = RADAR_UNTIL.get(udid);
                int reach = radar != null && radar > System.currentTimeMillis() ? RADAR_REACH_METERS : REACH_METERS;
                for (MapMobble mobble : MOBBLES.values()) {
                    if (!Double.isNaN(mobble.latitude)
                            && distance(latitude, longitude, mobble.latitude, mobble.longitude) <= reach) {
                        list.put(mobble.toJson());
                    }
                }
            }
            return new JSONObject().put("success", 1).put("data", new JSONObject().put("mobbles", list));
        });
        server.route("map/getMobbleForBait", call -> {
            int baitKindId = Integer.parseInt(call.seg(2));
            List<NewsEndpoints.Kind> kinds = catchableKinds(null);
            if (kinds.isEmpty()) return new JSONObject().put("success", 1).put("data", new JSONObject());
            // Each bait draws its own kind; the level is the luck of the draw.
            NewsEndpoints.Kind kind = kinds.get(Math.floorMod(baitKindId, kinds.size()));
            MapMobble mobble;
            synchronized (MOBBLES) {
                mobble = add(kind.id, 1 + new Random().nextInt(5), Double.NaN, Double.NaN);
            }
            return new JSONObject().put("success", 1)
                    .put("data", new JSONObject().put("mobble", mobble.toJson()));
        });
        for (String zone : ZONE_PRICES.keySet()) {
            server.route("factory/purchase/" + zone, call -> buyZone(zone, call.seg(4)));
        }
    }

    /**
     * Debits the zone's price: success 1 with the new balance, or success 2 when the mobbdolls
     * don't reach (the client then offers the shop). The radar widens the map answer for 2 hours;
     * the vacuum draws new mobbles around the player's last place.
     */
    private static JSONObject buyZone(String zone, String udid) throws Exception {
        Players.Player player = Players.get(udid);
        int price = ZONE_PRICES.get(zone);
        int balance;
        synchronized (player) {
            if (player.coins < price) {
                return new JSONObject().put("success", 2).put("message", "not enough mobbdolls")
                        .put("data", new JSONObject().put("mobbdolls", player.coins));
            }
            player.coins -= price;
            balance = player.coins;
        }
        synchronized (MOBBLES) {
            if ("radarZone".equals(zone)) {
                RADAR_UNTIL.put(udid, System.currentTimeMillis() + RADAR_MILLIS);
            } else if ("vacuum".equals(zone) && LAST_PLACE.containsKey(udid)) {
                double[] place = LAST_PLACE.get(udid);
                spawnAround(place[0], place[1], null);
            }
        }
        return new JSONObject().put("success", 1).put("data", new JSONObject().put("mobbdolls", balance));
    }

    /** New mobbles at SPAWN_METERS around the place, of the kinds its weather suits first. */
    private static void spawnAround(double latitude, double longitude, String weather) {
        List<NewsEndpoints.Kind> kinds = catchableKinds(weather);
        if (kinds.isEmpty()) return;
        Random random = new Random();
        for (int i = 0; i < SPAWN_METERS.length; i++) {
            double bearing = Math.toRadians(i * 360.0 / SPAWN_METERS.length + random.nextInt(40));
            double north = SPAWN_METERS[i] * Math.cos(bearing);
            double east = SPAWN_METERS[i] * Math.sin(bearing);
            double lat = latitude + north / 111320.0;
            double lon = longitude + east / (111320.0 * Math.cos(Math.toRadians(latitude)));
            int level = 1 + random.nextInt(15);
            MapMobble mobble = add(kinds.get(random.nextInt(kinds.size())).id, level, lat, lon);
            // The strong ones want a few catches done before they let themselves be caught.
            if (level >= 12) mobble.achievementsNeeded.add("achiv_catch_3");
        }
    }

    private static MapMobble add(int kindId, int level, double latitude, double longitude) {
        MapMobble mobble = new MapMobble(nextId++, kindId, level, latitude, longitude);
        MOBBLES.put(mobble.id, mobble);
        try {
            // the fight against it uses its kind and level
            FightEndpoints.mapMobble(mobble.id, kindId, NewsEndpoints.KINDS.get(kindId).name, level);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return mobble;
    }

    /** Takes a caught mobble off the map. */
    static void remove(int id) {
        synchronized (MOBBLES) {
            MOBBLES.remove(id);
        }
    }

    /** The catchable kinds, those of the given weather alone when there are any. */
    private static List<NewsEndpoints.Kind> catchableKinds(String weather) {
        List<NewsEndpoints.Kind> all = new ArrayList<NewsEndpoints.Kind>();
        List<NewsEndpoints.Kind> ofWeather = new ArrayList<NewsEndpoints.Kind>();
        for (NewsEndpoints.Kind kind : NewsEndpoints.KINDS.values()) {
            if (!kind.catchable) continue;
            all.add(kind);
            if (kind.weather.equals(weather)) ofWeather.add(kind);
        }
        return ofWeather.isEmpty() ? all : ofWeather;
    }

    /** The distance in metres to the nearest mobble on the map. */
    private static double nearest(double latitude, double longitude) {
        double best = Double.MAX_VALUE;
        for (MapMobble mobble : MOBBLES.values()) {
            if (!Double.isNaN(mobble.latitude)) {
                best = Math.min(best, distance(latitude, longitude, mobble.latitude, mobble.longitude));
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
