package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;


/**
 * Stand-in for the game's fight server, which can't be had: a TLS line server on 127.0.0.1 (the
 * certificate of stubs/standin/server.p12, which the client trusts in debug mode through
 * util.DebugSocketFactory). Every line is one JSON message {"action", "data"}, prefixed with the
 * 32-hex MD5 of the salt and the message, in both directions; badly signed lines are dropped.
 *
 * Client to server: askFight, joinFight, resumeFight, playRound, quitFight. Server to client:
 * fightCreated, fightInitialized, roundPlayed, fightDoesNotExist, anotherFightInProgress,
 * opponentRefusedToFight, opponentDisconnected, opponentQuitFight, mobbleJustCaught.
 *
 * The other side of a fight is the stand-in's own bot unless another client joins it: a map mobble,
 * the tutorial's mobble, or a challenged player who accepts at once (see autoAccept). Each round
 * is resolved against a move of the bot's: rock beats cisors, cisors beat paper, paper beats rock;
 * a precision below 10 or a stop on a sector line ("fail") loses; after three draws in a row the
 * next round is arm wrestling, won by the faster fill. The winner hits the loser for damage grown
 * by its level and precision (items and bonuses change it); the fight ends when a life is gone,
 * and the last round carries the players' rewards, which are credited to their accounts.
 */
public final class FightServer {

    static final String SALT = "YOUR_SIGNATURE_SALT";
    static final String[] CHOICES = { "rock", "paper", "cisors" };

    /** Whether a challenged player who has no client here accepts at once; else refuses. */
    public static volatile boolean autoAccept = true;

    /**
     * The bot's next moves, in order: "rock", "paper", "cisors", "fail", or "same" (the player's
     * own move), or in an arm-wrestling round the milliseconds it takes to fill its bar ("3000");
     * a random move once empty. Lets a test know how its rounds will end.
     */
    public static final List<String> BOT_MOVES = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** Player names by udid; a player without one is "me", as on the client. */
    static final Map<String, String> USERNAMES = new HashMap<String, String>();
    /** Mobbles the server knows, by udid: {kindId, name, level}. */
    static final Map<String, JSONObject> MOBBLES = new HashMap<String, JSONObject>();
    /** Map mobbles by id: {kindId, name, level}; see FightEndpoints.mapMobble. */
    static final Map<Integer, JSONObject> MAP_MOBBLES = new HashMap<Integer, JSONObject>();
    /** Map mobbles caught, with the name of who caught them. */
    static final Map<Integer, String> CAUGHT = new HashMap<Integer, String>();
    /** Map mobbles beaten, by id, with the name of who beat them (they may be caught). */
    static final Map<Integer, String> BEATEN = new HashMap<Integer, String>();

    private static FightServer running;

    final ServerSocket socket;
    final Map<Integer, Fight> fights = new HashMap<Integer, Fight>();
    private int nextFightId = 1;
    final Random random = new Random();
    private final Timer timer = new Timer("fight stand-in", true);

    /** One side of a fight. */
    static final class Seat {
        String udid;
        String username;
        /** Null for the bot. */
        Link link;
        boolean bot;
        int kindId;
        String mobbleUdid;
        String name;
        int level;
        int life;
        int maxLife;
        /** Items on this fighter: {type, nbRoundsLeft, damage}. */
        final List<JSONObject> items = new ArrayList<JSONObject>();
        final Map<String, Integer> played = new HashMap<String, Integer>();
        /** This round's move, until the round is resolved. */
        JSONObject move;
        int wins;
        /** Messages that found no open link, sent again on resumeFight. */
        final List<String> undelivered = new ArrayList<String>();
    }

    /** One fight: the asker and the other side. */
    static final class Fight {
        int id;
        Seat asker;
        Seat other;
        /** Set once both sides are in. */
        boolean started;
        boolean finished;
        boolean tutorial;
        int mobbleOnMapId;
        boolean fatality;
        /** The bonuses offered for the coming round: {position, type}. */
        JSONArray bonuses = new JSONArray();

        Seat seatOf(Link link) {
            return asker.link == link ? asker : other != null && other.link == link ? other : null;
        }

        Seat opposite(Seat seat) {
            return seat == asker ? other : asker;
        }
    }

    /** One client connection. */
    final class Link implements Runnable {
        final Socket socket;
        private final Writer out;
        Fight fight;

        Link(Socket socket) throws Exception {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        }

        synchronized boolean send(String json) {
            try {
                out.write(sign(json) + "\r\n");
                out.flush();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() < 32 || !sign(line.substring(32)).equals(line)) continue;
                    try {
                        handle(this, new JSONObject(line.substring(32)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
                // the client went away
            } finally {
                dropped(this);
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private FightServer() throws Exception {
        socket = GameServer.tls().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        Thread thread = new Thread(new Link(client), "fight stand-in link");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (Exception e) {
                        if (!socket.isClosed()) e.printStackTrace();
                    }
                }
            }
        }, "fight stand-in accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the fight server once per process. */
    public static synchronized FightServer get() throws Exception {
        if (running == null) running = new FightServer();
        return running;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The signed line: the 32-hex MD5 of the salt and the message, then the message. */
    static String sign(String json) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = (SALT + json).getBytes("UTF-8");
            String hash = new BigInteger(1, md5.digest(bytes)).toString(16);
            while (hash.length() < 32) hash = "0" + hash;
            return hash + json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String message(String action, JSONObject data) throws Exception {
        JSONObject message = new JSONObject().put("action", action);
        if (data != null) message.put("data", data);
        return message.toString();
    }

    static String usernameOf(String udid) {
        synchronized (USERNAMES) {
            String name = USERNAMES.get(udid);
            return name == null || name.isEmpty() ? "me" : name;
        }
    }

    // ------------------------------------------------------------------ messages from clients

    synchronized void handle(Link link, JSONObject message) throws Exception {
        String action = message.getString("action");
        JSONObject data = message.optJSONObject("data");
        if (data == null) data = new JSONObject();
        if (action.equals("askFight")) {
            askFight(link, data);
        } else if (action.equals("joinFight")) {
            joinFight(link, data);
        } else if (action.equals("resumeFight")) {
            Fight fight = fights.get(data.optInt("fightId"));
            Seat seat = fight == null ? null : seatFor(fight, data.optString("udid"));
            if (seat == null) {
                link.send(message("fightDoesNotExist", new JSONObject().put("fightId", data.optInt("fightId"))));
                return;
            }
            seat.link = link;
            link.fight = fight;
            List<String> pending = new ArrayList<String>(seat.undelivered);
            seat.undelivered.clear();
            for (String line : pending) send(seat, line);
        } else if (action.equals("playRound")) {
            Fight fight = link.fight;
            Seat seat = fight == null ? null : fight.seatOf(link);
            if (seat == null || !fight.started || fight.finished) return;
            seat.move = data;
            Seat other = fight.opposite(seat);
            if (other.bot) other.move = botMove(fight, other, data);
            if (other.move != null) resolve(fight);
        } else if (action.equals("quitFight")) {
            Fight fight = link.fight;
            Seat seat = fight == null ? null : fight.seatOf(link);
            if (seat == null) return;
            fights.remove(fight.id);
            fight.finished = true;
            Seat other = fight.opposite(seat);
            if (other != null && !other.bot) send(other, message("opponentQuitFight", new JSONObject().put("fightId", fight.id)));
        }
    }

    private void askFight(Link link, JSONObject data) throws Exception {
        String udid = data.optString("udid");
        // a fight of this player still open on another live link blocks a new one
        for (Iterator<Fight> it = fights.values().iterator(); it.hasNext();) {
            Fight old = it.next();
            Seat seat = seatFor(old, udid);
            if (seat == null || old.finished) continue;
            if (seat.link != null && seat.link != link && !seat.link.socket.isClosed()) {
                link.send(message("anotherFightInProgress", new JSONObject()));
                return;
            }
            it.remove();
        }
        int mobbleOnMapId = data.optInt("mobbleOnMapId", 0);
        if (mobbleOnMapId != 0 && CAUGHT.containsKey(mobbleOnMapId)) {
            link.send(message("mobbleJustCaught", new JSONObject().put("username", CAUGHT.get(mobbleOnMapId))));
            return;
        }
        Fight fight = new Fight();
        fight.id = nextFightId++;
        fight.tutorial = data.optBoolean("tuto");
        fight.mobbleOnMapId = mobbleOnMapId;
        fight.asker = player(link, udid, data.optString("myMobbleUdid"), data.optInt("happiness", 1000));
        if (mobbleOnMapId != 0 || data.has("mobbleKindId")) {
            JSONObject wild = mobbleOnMapId != 0 ? mapMobble(mobbleOnMapId)
                    : new JSONObject().put("kindId", data.getInt("mobbleKindId")).put("level", 1);
            fight.other = bot(mobbleOnMapId != 0 ? "wild" + mobbleOnMapId : "tuto", wild);
        }
        fights.put(fight.id, fight);
        link.fight = fight;
        link.send(message("fightCreated", new JSONObject().put("fightId", fight.id)));
        if (fight.other != null) {
            start(fight);
        } else {
            // a challenged player: waits in the fight requests, or the bot answers for it
            final String opponent = data.optString("opponentUsername");
            final String opponentMobble = data.optString("opponentMobbleUdid");
            fight.other = new Seat();
            fight.other.username = opponent;
            fight.other.mobbleUdid = opponentMobble;
            final int fightId = fight.id;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    botAnswers(fightId);
                }
            }, 300);
        }
    }

    private synchronized void botAnswers(int fightId) {
        try {
            Fight fight = fights.get(fightId);
            if (fight == null || fight.started) return;
            if (!autoAccept) {
                fights.remove(fightId);
                send(fight.asker, message("opponentRefusedToFight", new JSONObject().put("fightId", fightId)));
                return;
            }
            Seat seat = bot(fight.other.username, mobbleInfo(fight.other.mobbleUdid));
            seat.mobbleUdid = fight.other.mobbleUdid;
            fight.other = seat;
            start(fight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void joinFight(Link link, JSONObject data) throws Exception {
        int fightId = data.optInt("fightId");
        Fight fight = fights.get(fightId);
        if (fight == null || fight.started) {
            link.send(message("fightDoesNotExist", new JSONObject().put("fightId", fightId)));
            return;
        }
        if (!data.optBoolean("accept")) {
            fights.remove(fightId);
            if (!fight.asker.bot) send(fight.asker, message("opponentRefusedToFight", new JSONObject().put("fightId", fightId)));
            return;
        }
        Seat seat = player(link, data.optString("udid"), fight.other.mobbleUdid, data.optInt("happiness", 1000));
        fight.other = seat;
        link.fight = fight;
        start(fight);
    }

    /** Both sides are in: each gets its own view of the fight. */
    private void start(Fight fight) throws Exception {
        fight.started = true;
        fight.bonuses = newBonuses();
        for (Seat seat : new Seat[] { fight.asker, fight.other }) {
            if (seat.bot) continue;
            Seat other = fight.opposite(seat);
            send(seat, message("fightInitialized", new JSONObject().put("fightId", fight.id)
                    .put("opponentUsername", other.username).put("myMobble", fighter(seat))
                    .put("opponentMobble", fighter(other))));
        }
    }

    /** A link closed: a human opponent still there hears of it. */
    synchronized void dropped(Link link) {
        Fight fight = link.fight;
        Seat seat = fight == null ? null : fight.seatOf(link);
        if (seat == null) return;
        seat.link = null;
        Seat other = fight.opposite(seat);
        if (!fight.finished && fights.containsKey(fight.id) && other != null && !other.bot && other.link != null) {
            try {
                send(other, message("opponentDisconnected", new JSONObject().put("fightId", fight.id)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends an action about a fight to its human sides, as the real server's notices; for tests. */
    public synchronized void notice(int fightId, String action) throws Exception {
        Fight fight = fights.get(fightId);
        if (fight == null) return;
        if (action.equals("opponentQuitFight") || action.equals("opponentRefusedToFight")) fights.remove(fightId);
        for (Seat seat : new Seat[] { fight.asker, fight.other }) {
            if (seat != null && !seat.bot) send(seat, message(action, new JSONObject().put("fightId", fightId)));
        }
    }

    /** Whether a fight is still going on (asked, running, not quit nor over). */
    public synchronized boolean isOpen(int fightId) {
        return fights.containsKey(fightId);
    }

    /** Cuts the links of a fight's players, as a network drop does; their clients reconnect. */
    public synchronized void drop(int fightId) throws Exception {
        Fight fight = fights.get(fightId);
        if (fight == null) return;
        for (Seat seat : new Seat[] { fight.asker, fight.other }) {
            if (seat != null && seat.link != null) seat.link.socket.close();
        }
    }

    /** Opens a challenge from a bot player to username, on that player's mobble; returns its id. */
    public synchronized int challenge(String fromUsername, int kindId, String mobbleName, int level, String username,
            String mobbleUdid) throws Exception {
        Fight fight = new Fight();
        fight.id = nextFightId++;
        fight.asker = bot(fromUsername, new JSONObject().put("kindId", kindId).put("name", mobbleName).put("level", level));
        fight.other = new Seat();
        fight.other.username = username;
        fight.other.mobbleUdid = mobbleUdid;
        fights.put(fight.id, fight);
        return fight.id;
    }

    /** The open challenges sent to a player, as social/getSocialActivity lists them (fightRequests). */
    synchronized JSONArray requestsFor(String username) throws Exception {
        JSONArray requests = new JSONArray();
        for (Fight fight : fights.values()) {
            if (fight.started || fight.other == null || !username.equalsIgnoreCase(fight.other.username)) continue;
            JSONObject mine = mobbleInfo(fight.other.mobbleUdid);
            requests.put(new JSONObject().put("id", fight.id).put("opponentUsername", fight.asker.username)
                    .put("myMobble", new JSONObject().put("mobbleUdid", fight.other.mobbleUdid)
                            .put("kindId", mine.getInt("kindId")).put("name", mine.getString("name"))
                            .put("nbHearts", mine.getInt("level")))
                    .put("opponentMobble", new JSONObject().put("mobbleUdid", fight.asker.mobbleUdid)
                            .put("kindId", fight.asker.kindId).put("name", fight.asker.name)
                            .put("nbHearts", fight.asker.level)));
        }
        return requests;
    }

    // ------------------------------------------------------------------ fighters

    private Seat seatFor(Fight fight, String udid) {
        if (fight.asker != null && udid.equals(fight.asker.udid)) return fight.asker;
        if (fight.other != null && udid.equals(fight.other.udid)) return fight.other;
        return null;
    }

    private Seat player(Link link, String udid, String mobbleUdid, int happiness) throws Exception {
        Seat seat = new Seat();
        seat.link = link;
        seat.udid = udid;
        seat.username = usernameOf(udid);
        seat.mobbleUdid = mobbleUdid;
        JSONObject info = mobbleInfo(mobbleUdid);
        seat.kindId = info.getInt("kindId");
        seat.name = info.getString("name");
        seat.level = info.getInt("level");
        seat.maxLife = 100 + 10 * seat.level;
        // happiness (0 to 1000) sets the life the mobble starts with, from half to full
        seat.life = Math.round(seat.maxLife * (0.5f + Math.max(0, Math.min(1000, happiness)) / 2000f));
        return seat;
    }

    private Seat bot(String username, JSONObject info) throws Exception {
        Seat seat = new Seat();
        seat.bot = true;
        seat.username = username;
        seat.kindId = info.getInt("kindId");
        seat.name = info.optString("name", kindName(seat.kindId));
        seat.level = info.optInt("level", 1);
        seat.mobbleUdid = info.optString("mobbleUdid", "bot-" + username);
        seat.maxLife = 100 + 10 * seat.level;
        seat.life = seat.maxLife;
        return seat;
    }

    static JSONObject mobbleInfo(String mobbleUdid) throws Exception {
        synchronized (MOBBLES) {
            JSONObject info = MOBBLES.get(mobbleUdid);
            if (info != null) return info;
        }
        return new JSONObject().put("kindId", 1).put("name", kindName(1)).put("level", 5);
    }

    static JSONObject mapMobble(int mobbleOnMapId) throws Exception {
        synchronized (MAP_MOBBLES) {
            JSONObject info = MAP_MOBBLES.get(mobbleOnMapId);
            if (info != null) return info;
        }
        // a map mobble nobody described: a kind picked by its id
        Integer[] kinds;
        synchronized (NewsEndpoints.KINDS) {
            kinds = NewsEndpoints.KINDS.keySet().toArray(new Integer[0]);
        }
        int kindId = kinds.length == 0 ? 1 : kinds[Math.abs(mobbleOnMapId) % kinds.length];
        return new JSONObject().put("kindId", kindId).put("name", kindName(kindId)).put("level", 1 + Math.abs(mobbleOnMapId) % 10);
    }

    static String kindName(int kindId) {
        synchronized (NewsEndpoints.KINDS) {
            NewsEndpoints.Kind kind = NewsEndpoints.KINDS.get(kindId);
            return kind == null ? "Mobble" : kind.name;
        }
    }

    private JSONObject fighter(Seat seat) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject item : seat.items) items.put(item);
        JSONObject played = new JSONObject();
        for (String choice : CHOICES) played.put(choice, seat.played.containsKey(choice) ? seat.played.get(choice) : 0);
        return new JSONObject().put("mobbleUdid", seat.mobbleUdid).put("kindId", seat.kindId).put("name", seat.name)
                .put("level", seat.level).put("curLife", seat.life).put("maxLife", seat.maxLife)
                .put("splitScreenText", "SUPER " + seat.name.toUpperCase()).put("splitScreenColor", seat.bot ? "d02020" : "2060e0")
                .put("curItems", items).put("nbChoicesPlayed", played);
    }

    // ------------------------------------------------------------------ rounds

    private JSONObject botMove(Fight fight, Seat bot, JSONObject playerMove) throws Exception {
        if ("armWrestling".equals(playerMove.optString("choiceType"))) {
            // milliseconds to fill the bar
            int time = BOT_MOVES.isEmpty() ? 2500 + random.nextInt(2500) : Integer.parseInt(BOT_MOVES.remove(0));
            return new JSONObject().put("choiceType", "armWrestling").put("precision", time);
        }
        int precision = fight.tutorial ? 10 + random.nextInt(50) : 20 + random.nextInt(81);
        if (!BOT_MOVES.isEmpty()) {
            String move = BOT_MOVES.remove(0);
            return new JSONObject().put("choiceType", move.equals("same") ? playerMove.optString("choiceType") : move)
                    .put("precision", playerMove.optInt("precision"));
        }
        return new JSONObject().put("choiceType", CHOICES[random.nextInt(3)]).put("precision", precision);
    }

    private static int code(JSONObject move) {
        String type = move.optString("choiceType");
        if (move.optInt("precision") < 10 || type.equals("fail")) return -1;
        if (type.equals("rock")) return 1;
        if (type.equals("cisors")) return 2;
        if (type.equals("paper")) return 3;
        if (type.equals("armWrestling")) return 4;
        return -1;
    }

    /** Which side wins a round: 1 the asker, 2 the other, 0 a draw. */
    private int winner(Fight fight) {
        JSONObject a = fight.asker.move;
        JSONObject b = fight.other.move;
        int ca = code(a);
        int cb = code(b);
        if (ca == 4 && cb == 4) {
            // arm wrestling: the faster fill wins; -1 is a bar left to empty
            int ta = a.optInt("precision");
            int tb = b.optInt("precision");
            if (ta < 0 && tb < 0) return random.nextBoolean() ? 1 : 2;
            if (ta < 0) return 2;
            if (tb < 0) return 1;
            return ta <= tb ? 1 : 2;
        }
        if (ca == cb) return 0;
        if (ca == -1) return 2;
        if (cb == -1) return 1;
        // rock 1 beats cisors 2, cisors 2 beat paper 3, paper 3 beats rock 1
        return (ca == 1 && cb == 2) || (ca == 2 && cb == 3) || (ca == 3 && cb == 1) ? 1 : 2;
    }

    private void resolve(Fight fight) throws Exception {
        Seat[] seats = { fight.asker, fight.other };
        for (Seat seat : seats) {
            int code = code(seat.move);
            if (code >= 1 && code <= 3) {
                String type = seat.move.optString("choiceType");
                seat.played.put(type, (seat.played.containsKey(type) ? seat.played.get(type) : 0) + 1);
            }
        }
        boolean wrestling = code(fight.asker.move) == 4 && code(fight.other.move) == 4;
        int side = winner(fight);
        Seat winner = side == 1 ? fight.asker : side == 2 ? fight.other : null;
        // last round's item effects run out; damage over time hits again
        for (Seat seat : seats) tickItems(seat);
        boolean combo = false;
        if (winner != null) {
            Seat loser = fight.opposite(winner);
            winner.wins++;
            loser.wins = 0;
            combo = winner.wins >= 2;
            String item = winner.move.optString("item", "");
            if (!item.isEmpty()) useItem(winner, loser, item);
            int precision = wrestling ? 100 : Math.max(10, Math.min(100, winner.move.optInt("precision")));
            float damage = (12 + 2 * winner.level) * (0.5f + precision / 200f);
            if (precision >= 90) damage *= 1.5f;
            if (combo) damage *= 1.2f;
            if (has(winner, "Fury")) damage *= 1.5f;
            if (has(winner, "Depression")) damage *= 0.5f;
            if (has(loser, "Shield")) damage *= 0.5f;
            String bonus = winner.move.optString("bonus", "");
            if (offered(fight, winner.move.optString("choiceType"), bonus)) {
                if (bonus.equals("heal")) winner.life = Math.min(winner.maxLife, winner.life + winner.maxLife / 5);
                if (bonus.equals("killerAttack")) damage *= 1.5f;
            }
            loser.life = Math.max(0, loser.life - Math.round(damage));
        }
        for (Seat seat : seats) applyItemDamage(seat);
        boolean finished = fight.asker.life <= 0 || fight.other.life <= 0;
        if (!fight.fatality) {
            for (Seat seat : seats) {
                if (seat.life > 0 && seat.life <= seat.maxLife / 4) fight.fatality = true;
            }
        }
        if (finished) {
            fight.finished = true;
            fights.remove(fight.id);
            if (winner == null) winner = fight.asker.life > 0 ? fight.asker : fight.other;
            if (fight.mobbleOnMapId != 0 && winner == fight.asker) {
                synchronized (BEATEN) {
                    BEATEN.put(fight.mobbleOnMapId, fight.asker.username);
                }
            }
        }
        fight.bonuses = finished ? new JSONArray() : newBonuses();
        JSONObject data = new JSONObject().put("winner", winner == null ? "" : winner.username)
                .put("isFinished", finished).put("isFatality", fight.fatality).put("bonuses", fight.bonuses);
        for (Seat seat : seats) {
            JSONObject choice = new JSONObject().put("choiceType", seat.move.optString("choiceType"))
                    .put("precision", seat.move.optInt("precision")).put("mobble", fighter(seat))
                    .put("isCombo", seat == winner && combo);
            if (seat.move.has("item")) choice.put("item", seat.move.getString("item"));
            if (seat.move.has("bonus")) choice.put("bonus", seat.move.getString("bonus"));
            if (finished) choice.put("reward", reward(seat, fight.opposite(seat), seat == winner));
            data.put(seat.username, choice);
        }
        fight.asker.move = null;
        fight.other.move = null;
        String line = message("roundPlayed", data);
        for (Seat seat : seats) {
            if (!seat.bot) send(seat, line);
        }
    }

    /** The reward of a player at the end: credited to its account, then told to the client. */
    private JSONObject reward(Seat seat, Seat opponent, boolean won) throws Exception {
        int crystals = won ? 5 + 2 * opponent.level : 1;
        int experience = won ? 10 + 5 * opponent.level : 3 + opponent.level;
        if (!seat.bot && seat.udid != null) {
            Players.Player player = Players.get(seat.udid);
            synchronized (player) {
                player.crystals += crystals;
            }
        }
        return new JSONObject().put("crystals", crystals).put("experience", experience);
    }

    private JSONArray newBonuses() throws Exception {
        JSONArray bonuses = new JSONArray();
        if (random.nextInt(10) < 3) {
            bonuses.put(new JSONObject().put("position", CHOICES[random.nextInt(3)])
                    .put("type", random.nextBoolean() ? "heal" : "killerAttack"));
        }
        return bonuses;
    }

    private static boolean offered(Fight fight, String position, String type) {
        for (int i = 0; i < fight.bonuses.length(); i++) {
            JSONObject bonus = fight.bonuses.optJSONObject(i);
            if (bonus != null && bonus.optString("position").equals(position) && bonus.optString("type").equals(type)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ items

    private static boolean has(Seat seat, String family) {
        for (JSONObject item : seat.items) {
            if (item.optString("type").startsWith(family)) return true;
        }
        return false;
    }

    /** Free, 2 and premium tiers: 1, 1.5 and 2 times as strong. */
    private static float tier(String type) {
        return type.endsWith("_premium") ? 2f : type.endsWith("2") ? 1.5f : 1f;
    }

    /** A winner's item: on itself (Bandage, Shield, Fury, Antidote) or on the loser. */
    private void useItem(Seat user, Seat target, String type) throws Exception {
        float tier = tier(type);
        if (type.startsWith("Antidote")) {
            for (Iterator<JSONObject> it = user.items.iterator(); it.hasNext();) {
                String t = it.next().optString("type");
                if (t.startsWith("Poison") || t.startsWith("Confusion") || t.startsWith("Tranquilizer") || t.startsWith("Depression")) {
                    it.remove();
                }
            }
            return;
        }
        boolean onSelf = type.startsWith("Bandage") || type.startsWith("Shield") || type.startsWith("Fury");
        JSONObject item = new JSONObject().put("type", type).put("nbRoundsLeft", type.startsWith("Bandage") ? 1 : Math.round(2 * tier));
        // damage is what the fighter takes from the item this round (negative: healed)
        if (type.startsWith("Bandage")) item.put("heal", Math.round(20 * tier));
        if (type.startsWith("Poison")) item.put("dot", Math.round(6 * tier));
        (onSelf ? user : target).items.add(item);
    }

    private static void tickItems(Seat seat) throws Exception {
        for (Iterator<JSONObject> it = seat.items.iterator(); it.hasNext();) {
            JSONObject item = it.next();
            item.put("damage", 0);
            int left = item.optInt("nbRoundsLeft");
            if (left == -2) continue;
            if (left <= 1 && item.optBoolean("used")) {
                it.remove();
            } else if (item.optBoolean("used")) {
                item.put("nbRoundsLeft", left - 1);
            }
        }
    }

    private static void applyItemDamage(Seat seat) throws Exception {
        for (JSONObject item : seat.items) {
            int damage = item.optInt("dot") - item.optInt("heal");
            if (damage > 0) damage = Math.min(damage, seat.life);
            if (damage < 0) damage = -Math.min(-damage, seat.maxLife - seat.life);
            seat.life -= damage;
            item.put("damage", damage).put("used", true);
        }
    }

    private void send(Seat seat, String line) {
        Link link = seat.link;
        if (link == null || !link.send(line)) seat.undelivered.add(line);
    }
}
