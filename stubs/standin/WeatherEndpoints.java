/*
 * Answers the weather route from position and clock alone, so the same place and hour always give
 * the same reply.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the outside weather service the map screen asks about the player's place, a route
 * of the game server's stand-in (see GameServer): data/2.5/weather?lat=&lon=&units=metric answers
 * {"main": {"temp"}, "weather": [{"main", "icon"}]}, worked out from the position and the time of
 * the call. The temperature follows the latitude, the season of the hemisphere and the sun's hour
 * at that longitude; the sky (clear, clouds, rain or snow below 1 °C) changes from place to place
 * and every three hours; the icon ("01d" ... "13n") tells day from night by the sun's hour.
 */
public final class WeatherEndpoints {

    static void register(GameServer server) {
        // Only lat and lon are read, so the temperature stays in °C whatever units asks, where the
        // real service would convert it.
        server.route("data/2.5/weather", call -> weather(Double.parseDouble(call.query.get("lat")),
                Double.parseDouble(call.query.get("lon")), System.currentTimeMillis()));
    }

    /** The weather at (latitude, longitude) at the given time, in the service's shape. */
    public static JSONObject weather(double latitude, double longitude, long millis) throws Exception {
        long hours = millis / 3600000L;
        double dayOfYear = (hours / 24) % 365.25;
        double sunHour = ((hours % 24) + longitude / 15 + 48) % 24;
        // Warmest near 20 July in the north and 20 January in the south, and at 3 pm.
        double season = Math.cos(2 * Math.PI * (dayOfYear - 201) / 365.25) * (latitude < 0 ? -1 : 1);
        double temperature = 28 - 0.35 * Math.abs(latitude) + 0.25 * Math.abs(latitude) * season
                + 4 * Math.cos(2 * Math.PI * (sunHour - 15) / 24);
        // The sky of a one-degree square for three hours.
        long cell = (long) Math.floor(latitude) * 7919 + (long) Math.floor(longitude) * 104729 + hours / 3 * 31;
        double sky = ((cell * 2654435761L) >>> 8 & 0xFFFF) / 65536.0;
        String main;
        String icon;
        if (sky < 0.35) {
            main = "Clear";
            icon = "01";
        } else if (sky < 0.75) {
            main = "Clouds";
            icon = sky < 0.5 ? "02" : sky < 0.6 ? "03" : "04";
        } else if (temperature < 1) {
            main = "Snow";
            icon = "13";
        } else {
            main = "Rain";
            icon = "10";
        }
        icon += sunHour >= 6 && sunHour < 18 ? "d" : "n";
        return new JSONObject().put("main", new JSONObject().put("temp", Math.round(temperature * 10) / 10.0))
                .put("weather", new JSONArray().put(new JSONObject().put("main", main).put("icon", icon)));
    }
}
