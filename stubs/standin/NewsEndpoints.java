/*
 * Keeps three static in-memory tables: kinds in a TreeMap by id, and articles and ads in lists.
 * The static block seeds them, and each collection is locked on itself while it is read or
 * changed. register binds one lambda per route, and each route looks up the id in the path's third
 * segment through findKind, findArticle or findAd. A miss makes page and image handlers return
 * null, while the kind-info handler answers with success 0. Image URLs are built per reply from
 * baseUrl, and png writes an RGBA ellipse as IHDR, deflated IDAT and IEND chunks, each followed by
 * its CRC32.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The game server stand-in's endpoints for the news part of the game (see GameServer): the
 * articles (website/getArticles; website/article/<id> is the page the article screen's Open button
 * hands to the browser), the Mobblepedia (factory/getMobblePedia, factory/getMobbleInfosLight/<kind>,
 * the map page website/mobbleMap/<kind>) and the home ad, whose images it draws itself.
 * Replies carry "success": 1 and "data", or "success": 0 and a message.
 */
public final class NewsEndpoints {

    /** A kind the stand-in knows. */
    static final class Kind {
        final int id;
        final String name;
        final String descr;
        final int heightCm;
        final int weightG;
        final String weather;
        final boolean catchable;
        final boolean eggInShop;

        Kind(int id, String name, String descr, int heightCm, int weightG, String weather, boolean catchable,
                boolean eggInShop) {
            this.id = id;
            this.name = name;
            this.descr = descr;
            this.heightCm = heightCm;
            this.weightG = weightG;
            this.weather = weather;
            this.catchable = catchable;
            this.eggInShop = eggInShop;
        }
    }

    /** The kinds, by id. */
    static final Map<Integer, Kind> KINDS = new TreeMap<Integer, Kind>();
    /** The articles, in publishing order; each {id, title, subtitle, text, date (s)}. */
    private static final List<JSONObject> ARTICLES = new ArrayList<JSONObject>();
    /** The ads, in publishing order; each {identifier, item}. */
    private static final List<JSONObject> ADS = new ArrayList<JSONObject>();

    static {
        addKind(new Kind(1, "Pyrette", "Warms its paws on street lamps and sleeps in chimneys.", 30, 1200, "sunny", true, true));
        addKind(new Kind(2, "Aquabel", "Hums in the rain and hides in fountains when the sun is out.", 25, 900, "rain", true, true));
        addKind(new Kind(3, "Sylvo", "Grows a leaf on its head for every friend it makes.", 40, 2500, "cloudy", true, false));
        addKind(new Kind(4, "Voltik", "Only shows up during storms, crackling with joy.", 20, 600, "storm", false, true));
        addKind(new Kind(5, "Glacio", "Leaves tiny frost prints wherever it walks.", 35, 1800, "snow", false, false));
        addKind(new Kind(6, "Nuagin", "Floats a few centimetres above the ground on windy days.", 45, 300, "wind", true, true));
        long now = System.currentTimeMillis() / 1000;
        addArticle("Welcome, trainers!", "The news corner opens", "<p>Read here about <b>events</b> and new kinds.</p>", now - 9 * 86400);
        addArticle("Nuagin spotted", "A new kind in the sky", "<p>Look up on windy days: <i>Nuagin</i> is around.</p>", now - 4 * 86400);
        addArticle("Storm week", "Voltik eggs in the shop", "<p>Voltik can't be caught this week, but its egg is in the shop.</p>", now - 86400);
        addAd("egg.4");
    }

    public static void register(GameServer server) {
        server.route("website/getArticles", call -> {
            JSONArray data = new JSONArray();
            synchronized (ARTICLES) {
                for (JSONObject article : ARTICLES) {
                    data.put(new JSONObject(article.toString())
                            .put("imageUrl", baseUrl() + "website/articleImage/" + article.getInt("id")));
                }
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The page the browser opens from an article's Open button.
        server.route("website/article", call -> {
            JSONObject article = findArticle(call.seg(2));
            return article == null ? null : "<html><body><h1>" + article.getString("title") + "</h1>"
                    + article.getString("text") + "</body></html>";
        });
        server.route("website/articleImage", call -> findArticle(call.seg(2)) == null ? null
                : png(320, 160, 0x3a7bd5 + 0x101010 * (Integer.parseInt(call.seg(2)) % 8)));
        server.route("website/adImage", call -> findAd(call.seg(2)) == null ? null : png(300, 400, 0xe0a020));
        server.route("factory/getMobblePedia", call -> {
            JSONArray data = new JSONArray();
            synchronized (KINDS) {
                for (Kind kind : KINDS.values()) data.put(new JSONObject().put("kindId", kind.id).put("name", kind.name));
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        server.route("factory/getMobbleInfosLight", call -> {
            Kind kind = findKind(call.seg(2));
            if (kind == null) return new JSONObject().put("success", 0).put("message", "unknown kind " + call.seg(2));
            JSONObject data = new JSONObject()
                    .put("name", kind.name)
                    .put("descr", kind.descr)
                    .put("height", kind.heightCm + " cm")
                    .put("weight", kind.weightG >= 1000 ? (kind.weightG / 100) / 10.0 + " kg" : kind.weightG + " g")
                    .put("catchable", kind.catchable)
                    .put("weather", kind.weather);
            // The shop sells a kind's egg under the kind's id ("egg.<kind>").
            if (kind.eggInShop) data.put("egg", new JSONObject().put("id", kind.id).put("name", kind.name + " egg"));
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The page the kind's map WebView shows.
        server.route("website/mobbleMap", call -> {
            Kind kind = findKind(call.seg(2));
            return kind == null ? null : "<html><body style=\"background:transparent\"><p>" + kind.name
                    + " likes " + kind.weather + " weather.</p></body></html>";
        });
    }

    static void addKind(Kind kind) {
        synchronized (KINDS) {
            KINDS.put(kind.id, kind);
        }
    }

    /** Publishes an article dated dateSeconds; returns its id. */
    public static int addArticle(String title, String subtitle, String html, long dateSeconds) {
        synchronized (ARTICLES) {
            int id = ARTICLES.isEmpty() ? 1 : ARTICLES.get(ARTICLES.size() - 1).optInt("id") + 1;
            try {
                ARTICLES.add(new JSONObject().put("id", id).put("title", title).put("subtitle", subtitle)
                        .put("text", html).put("date", dateSeconds));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return id;
        }
    }

    /** How many articles were published after the given time (seconds), for the home reply's "nbNewArticles". */
    public static int newArticlesSince(long seconds) {
        int count = 0;
        synchronized (ARTICLES) {
            for (JSONObject article : ARTICLES) {
                if (article.optLong("date") > seconds) count++;
            }
        }
        return count;
    }

    /** Publishes an ad that opens the shop on item (e.g. "egg.4"); returns its identifier. */
    public static int addAd(String item) {
        synchronized (ADS) {
            int id = ADS.size() + 1;
            try {
                ADS.add(new JSONObject().put("identifier", id).put("item", item));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return id;
        }
    }

    /** The latest ad, for the home reply's "mobblesAdvertisement"; null when there is none. */
    public static JSONObject currentAd() throws Exception {
        synchronized (ADS) {
            if (ADS.isEmpty()) return null;
            JSONObject ad = ADS.get(ADS.size() - 1);
            return new JSONObject(ad.toString())
                    .put("interstitialUrl", baseUrl() + "website/adImage/" + ad.getInt("identifier"));
        }
    }

    /** URLs in replies are built when replying, from the address the client is pointed at. */
    private static String baseUrl() {
        return com.dralatra.mobbles.util.ServerUrls.getBaseUrl(true);
    }

    private static Kind findKind(String id) {
        synchronized (KINDS) {
            try {
                return KINDS.get(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static JSONObject findArticle(String id) {
        synchronized (ARTICLES) {
            for (JSONObject article : ARTICLES) {
                if (String.valueOf(article.optInt("id")).equals(id)) return article;
            }
        }
        return null;
    }

    private static JSONObject findAd(String id) {
        synchronized (ADS) {
            for (JSONObject ad : ADS) {
                if (String.valueOf(ad.optInt("identifier")).equals(id)) return ad;
            }
        }
        return null;
    }

    /** A PNG of one solid shape: an ellipse of one colour (0xRRGGBB) on a clear ground. */
    static byte[] png(int width, int height, int rgb) throws Exception {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 4];
            double rx = width / 2.0, ry = height / 2.0;
            for (int y = 0; y < height; y++) {
                double dy = (y + 0.5 - ry) / ry;
                for (int x = 0; x < width; x++) {
                    double dx = (x + 0.5 - rx) / rx;
                    boolean inside = dx * dx + dy * dy <= 1;
                    row[1 + x * 4] = (byte) (rgb >> 16);
                    row[2 + x * 4] = (byte) (rgb >> 8);
                    row[3 + x * 4] = (byte) rgb;
                    row[4 + x * 4] = (byte) (inside ? 255 : 0);
                }
                deflate.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 6, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
