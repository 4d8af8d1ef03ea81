/*
 * Builds the URLs and JSON requests the game sends to its server, all rooted at getBaseUrl: https
 * against localServer, plain http against localPlainServer. Almost every endpoint puts
 * PlayerPrefs.uuid in its path, so PlayerPrefs must be loaded before these builders run. Purchase
 * builders wrap a JSON body in a POST JsonRequest, and most of them mark it critical.
 * getSocketFactory picks a debug factory or one trusting a bundled BKS keystore, and signUrl turns
 * a URL's path and query into an MD5 signature.
 */
package com.dralatra.mobbles.util;

import android.os.Build;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerUrls {

    /**
     * host[:port] of the game server, in place of the published hosts (release and test alike):
     * this machine, unless the system property "mobbles.server" names another address.
     */
    public static String localServer = System.getProperty("mobbles.server", "127.0.0.1:8080");
    /** host[:port] that answers plain http (the asset files), "mobbles.server.plain". */
    public static String localPlainServer = System.getProperty("mobbles.server.plain", "127.0.0.1:8081");
    /** host[:port] of the weather service the map screen asks (plain http), "mobbles.weather". */
    public static String weatherServer = System.getProperty("mobbles.weather", "127.0.0.1:8081");

    public static String getBaseUrl(boolean https) {
        return https ? "https://" + localServer + "/" : "http://" + localPlainServer + "/";
    }

    /** The host part of localServer, without its port. */
    public static String host() {
        final int colon = localServer.lastIndexOf(':');
        return colon < 0 ? localServer : localServer.substring(0, colon);
    }

    public static String getShopUrl(ArrayList<Integer> mobbleKindIds) {
        final StringBuffer tailB = new StringBuffer();
        // The query always starts with "?" and ends with lang. Ids [3, 7] with baits enabled give
        // "?withBaits=true&mobbleKindIds=3,7&lang=en_US", a null list gives "?lang=en_US", and an
        // empty list leaves mobbleKindIds with no value.
        tailB.append("?");

        if (mobbleKindIds != null) {
            // withBaits is the inverse of the player's baitsDisabled preference.
            tailB.append("withBaits=" + !PlayerPrefs.baitsDisabled + "&mobbleKindIds=");
            for (int i = 0; i < mobbleKindIds.size(); i++) {
                tailB.append(mobbleKindIds.get(i));
                if (i != mobbleKindIds.size() - 1) {
                    tailB.append(',');
                }
            }

            tailB.append("&");
        }

        // Locale.toString gives a form such as "fr_FR", not a hyphenated language tag.
        tailB.append("lang=" + Locale.getDefault().toString());
        final String tail = tailB.toString();

        return getBaseUrl(true) + "factory/getShop/" + PlayerPrefs.uuid + tail;
    }

    public static String getCoinsUrl() {
        return getBaseUrl(true) + "factory/purchase/getNewCoins/" + PlayerPrefs.uuid;
    }

    public static String getMapUrl(double latitude, double longitude, int temperature, String weather) {
        // Coordinates go through Double.toString, so very small magnitudes such as 0.0001 appear
        // as "1.0E-4".
        String result = getBaseUrl(true) + "map/getMobblesOnMap/" + latitude + "/" + longitude +
                "/" + PlayerPrefs.uuid;

        // Weather is sent only when both values are present, and a temperature of exactly 0 counts
        // as absent.
        if (temperature != 0 && weather != null) {
            result += "?temperature=" + temperature + "&weather=" + weather;
        }

        return result;
    }

    public static JsonRequest getMobbleInfosRequest(int mobbleKindId, boolean isTesting) {
        // Unlike the string builders here, this path is relative and does not start with
        // getBaseUrl.
        String endPoint = String.format("factory/getMobbleInfos/%s?udid=%s%s", mobbleKindId,
                PlayerPrefs.uuid, isTesting ? "&createMobbleUdid=true" : "");

        // we don't need to send any data for this request
        final JSONObject data = null;
        // A GET with no body.
        return new JsonRequest(endPoint, "GET", data, null);
    }

    public static String getVoucherUrl(String voucher, boolean withItem) {
        // consume becomes the text "true" or "false".
        return getBaseUrl(true) + "factory/getVoucher/" + voucher + "/" +
                PlayerPrefs.uuid + "?consume=" + withItem;
    }

    public static String getPurchaseUrl(String category, int itemKindId, boolean isSlotMachine) {
        String url = getBaseUrl(true) + "factory/purchase/" + category
                + "/" + itemKindId + "/" + PlayerPrefs.uuid;
        if (isSlotMachine) {
            // The slot-machine flag is a bare query key with no value.
            url += "?slotMachine";
        }
        return url;
    }

    /**
     * Unlike the other purchase builders, this request is not marked critical. A JSONException is
     * printed and the request is still built with whatever was put before it.
     */
    public static JsonRequest fortumoPurchaseRequest(int itemKindId, String productName) {
        final JSONObject request = new JSONObject();

        try {
            request.put("fortumoProductName", productName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "factory/purchase/mobbdolls/fortumo/" + itemKindId +
                "/" + PlayerPrefs.uuid;

        return new JsonRequest(url, "POST", request, null);
    }

    public static JsonRequest amazonPurchaseRequest(String receiptId, int itemKindId, double price,
                                                    String amazonUser) {
        final JSONObject request = new JSONObject();

        try {
            request.put("amazonPurchaseToken", receiptId);
            request.put("amazonUserId", amazonUser);

            final JSONObject revenue = new JSONObject();
            // The currency is always "USD", whatever the price came from.
            revenue.put("price", price);
            revenue.put("cur", "USD");
            request.put("revenue", revenue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "factory/purchase/mobbdolls/amazon/" + itemKindId + "/" + PlayerPrefs.uuid;

        final JsonRequest req = new JsonRequest(url, "POST", request, null);
        req.critical = true;

        return req;
    }

    public static JsonRequest inAppPurchaseRequest(int itemKindId, String productId, double price,
                                                   String purchaseData) {
        final JSONObject request = new JSONObject();

        try {
            final JSONObject android = new JSONObject();
            android.put("token", purchaseData);
            android.put("productId", productId);
            // purchaseData goes in as the token. Unlike the other revenue objects, this one
            // carries no currency.
            request.put("androidIAP", android);

            final JSONObject revenue = new JSONObject();
            revenue.put("price", price);
            request.put("revenue", revenue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "factory/purchase/mobbdolls/inapp/" + itemKindId + "/" + PlayerPrefs.uuid;

        final JsonRequest req = new JsonRequest(url, "POST", request, null);
        req.critical = true;

        return req;
    }

    public static JsonRequest molPurchaseRequest(int itemKindId, String payId) {
        final JSONObject requestBody = new JSONObject();

        try {
            requestBody.put("molPaymentId", payId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String endPoint = "factory/purchase/mobbdolls/mol/" + itemKindId + "/" + PlayerPrefs.uuid;

        final JsonRequest req = new JsonRequest(endPoint, "POST", requestBody, null);
        req.critical = true;

        return req;
    }

    /**
     * Sends the push hash with a fixed application literal and a device id, on a new thread with
     * no result returned to the caller.
     */
    public static void reportPushStat(String hash_) {
        JSONObject metaData = new JSONObject();
        JSONObject rootData = new JSONObject();

        try {
            metaData.put("application", "PUSHWOOSH_APP_ID");

            String safeHash = "";
            if (PlayerPrefs.hwid != null) {
                // A non-null hwid must have at least 20 characters, otherwise substring throws,
                // and that exception is not caught here. A null hwid sends an empty string.
                safeHash = PlayerPrefs.hwid.substring(0, 20);
            }

            metaData.put("hwid", safeHash);
            metaData.put("hash", hash_);
            rootData.put("request", metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent to the game server's address like every other call, not to the push service.
        new Thread(new JsonPostTask(getBaseUrl(true) + "json/1.3/pushStat/", rootData)).start();
    }

    public static JsonRequest mobirooPurchaseRequest(int itemKindId, double price,
                                                     String billId) {
        final JSONObject request = new JSONObject();

        try {
            request.put("mobirooPaymentId", billId);

            final JSONObject revenue = new JSONObject();
            revenue.put("price", price);
            revenue.put("cur", "USD");
            request.put("revenue", revenue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "factory/purchase/mobbdolls/mobiroo/" + itemKindId + "/" + PlayerPrefs.uuid;

        final JsonRequest req = new JsonRequest(url, "POST", request, null);
        req.critical = true;

        return req;
    }

    public static SocketFactory getSocketFactory() {
        SocketFactory socketFactory = null;
        // In debug mode a DebugSocketFactory is used; otherwise a keystore-backed factory is built
        // anew on every call.
        if (MobbleApplication.debugMode) {
            socketFactory = new DebugSocketFactory();
        } else {
            socketFactory = ServerUrls.createSslSocketFactory();
        }
        return socketFactory;
    }

    public static String signUrl(String url) {
        try {
            String baseToHash;
            try {
                baseToHash = "URL_SIGNING_SALT" + new URL(url).getFile().trim();
            } catch (Exception e) {
                baseToHash = "URL_SIGNING_SALT" + url;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(baseToHash.getBytes(), 0, baseToHash.getBytes().length);
            String md5 = new BigInteger(1, digest.digest()).toString(16);
            // Pads the hex digest to 32 characters, as in Crypto.md5. The method returns "" only
            // when MD5 is unavailable.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static SSLSocketFactory createSslSocketFactory() {
        try {
            KeyStore trusted = KeyStore.getInstance("BKS");

            int resId;

            // API level 8 and below load R.raw.cert; newer devices load R.raw.cert2.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                resId = R.raw.cert;
            } else {
                resId = R.raw.cert2;
            }

            InputStream in = MobbleApplication.getInstance().getResources().openRawResource(resId);
            try {
                // The finally block closes the stream even when load fails.
                trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                in.close();
            }
            SSLSocketFactory factory = new SSLSocketFactory(trusted);

            // The server certificate must match the requested host name.
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return factory;
        } catch (Exception e) {
            // Any failure becomes an AssertionError, which is an Error, so callers that catch
            // Exception will not catch it.
            throw new AssertionError(e);
        }
    }

}
