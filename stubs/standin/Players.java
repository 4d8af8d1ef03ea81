/*
 * Creates each udid's Player on its first get and hands back that same object afterwards, which
 * the endpoints lock on.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

/** The stand-in's accounts: what it keeps for each player, by the device's udid. */
public final class Players {

    /** One player's state on the server. */
    public static final class Player {
        public final String udid;
        /** The paid currency (mobbdolls) and the earned one. */
        public int coins;
        public int crystals;
        /** Day number (days since 1970) of the last daily reward, and the streak it continued. */
        public long lastRewardDay = -1;
        public int daysInARow;
        public int referrals;

        Player(String udid) {
            this.udid = udid;
        }
    }

    private static final Map<String, Player> PLAYERS = new HashMap<String, Player>();

    public static synchronized Player get(String udid) {
        Player player = PLAYERS.get(udid);
        if (player == null) {
            player = new Player(udid);
            PLAYERS.put(udid, player);
        }
        return player;
    }
}
