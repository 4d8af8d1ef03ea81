package standin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The game server stand-in's endpoints for the casual part of the game (see GameServer): bringing
 * a dead mobble back to life, paid in the player's mobb dolls (Players), the extra room of
 * WallpaperDialog (wallpaper 17, paid in crystals on the device), and the newsletter signup of
 * EmailSignupDialog.
 */
final class CasualEndpoints {

    /** What a resurrection costs, in mobb dolls (the count CountConfirmClickListener shows). */
    static final int RESURRECT_PRICE = 5;

    /** The wallpaper kind of the extra room (WallpaperDialog, WallpaperSetup). */
    static final int EXTRA_ROOM_KIND = 17;

    /** How many extra rooms each player (udid) has claimed. */
    static final Map<String, Integer> EXTRA_ROOMS = new HashMap<String, Integer>();

    /** Newsletter addresses (lower case) and the account that signed each one up. */
    static final Map<String, String> SUBSCRIBERS = new HashMap<String, String>();

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(GameServer server) {
        // factory/purchase/resurrect/0/<udid>: success 1 once paid; 2 when the player is short,
        // and the client then offers the shop.
        server.route("factory/purchase/resurrect", call -> {
            Players.Player player = Players.get(call.seg(4));
            synchronized (player) {
                if (player.coins < RESURRECT_PRICE) {
                    return new JSONObject().put("success", 2).put("message", "not enough mobb dolls");
                }
                player.coins -= RESURRECT_PRICE;
                return new JSONObject().put("success", 1)
                        .put("data", new JSONObject().put("mobbdolls", player.coins));
            }
        });
        // factory/purchase/wallpaper/17/<udid>[?slotMachine]: the room is not in the shop's
        // catalogue; its 30 crystals are taken on the device, so only the claim is kept here.
        server.route("factory/purchase/wallpaper/" + EXTRA_ROOM_KIND, call -> {
            String udid = call.seg(4);
            Players.Player player = Players.get(udid);
            synchronized (EXTRA_ROOMS) {
                Integer rooms = EXTRA_ROOMS.get(udid);
                EXTRA_ROOMS.put(udid, rooms == null ? 1 : rooms + 1);
            }
            synchronized (player) {
                return new JSONObject().put("success", 1)
                        .put("data", new JSONObject().put("mobbdolls", player.coins));
            }
        });
        // factory/subscribeNewsletter/<email>/<account>: an address belongs to one account.
        server.route("factory/subscribeNewsletter", call -> {
            String email = call.seg(2).trim().toLowerCase(Locale.ROOT);
            String account = call.seg(3);
            if (!EMAIL.matcher(email).matches()) {
                return new JSONObject().put("error", true).put("message", "invalid email");
            }
            synchronized (SUBSCRIBERS) {
                String owner = SUBSCRIBERS.get(email);
                if (owner != null && !owner.equals(account)) {
                    return new JSONObject().put("success", 0).put("message", "email already taken");
                }
                SUBSCRIBERS.put(email, account);
            }
            return new JSONObject().put("success", 1);
        });
    }
}
