package com.raldalin.demo1.host;

import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * The payment SDK servers' computed answers (stand-in; its plain files are in stubs/host/server).
 * The server keeps the player's diamond total, starting from the "diamond_num" of the ad wall config
 * file: the count request (wall/data) answers that config with the current total; the diamond sync
 * (wall/diamond) adds the posted "val" (the diamonds gained less those spent since the last sync)
 * and answers the new total.
 */
final class PaymentServerRoutes {
    private PaymentServerRoutes() {}

    static final String WALL_DATA = "ad.sdk-server.example/wall/data";
    static final String WALL_DIAMOND = "ad.sdk-server.example/wall/diamond";

    static void register(StandInServer server) {
        registerCdkey(server);
        String config = StandInServer.text(WALL_DATA);
        AtomicInteger diamonds = new AtomicInteger(Integer.parseInt(json(config).optString("diamond_num", "0")));
        server.route(WALL_DATA, request -> {
            JSONObject answer = json(config);
            put(answer, "diamond_num", String.valueOf(diamonds.get()));
            return answer.toString();
        });
        server.route(WALL_DIAMOND, request -> {
            String val = StandInServer.form(request.body).get("val");
            if (val == null) return "{\"diamond_status\":\"0\",\"diamond_num\":\"" + diamonds.get() + "\"}";
            int total = diamonds.addAndGet(Integer.parseInt(val.trim()));
            return "{\"diamond_status\":\"1\",\"diamond_num\":\"" + total + "\"}";
        });
    }

    static final String CDKEY = "market.sdk-server.example/BundleGift/verfilyCode";
    static final String CDKEY_TABLE = "market.sdk-server.example/BundleGift/keys";

    /** The gift-key check: the posted "key" looked up in the key table (status, chgpt, reason). */
    static void registerCdkey(StandInServer server) {
        JSONObject keys = json(StandInServer.text(CDKEY_TABLE));
        server.route(CDKEY, request -> {
            JSONObject entry = keys.optJSONObject(String.valueOf(StandInServer.form(request.body).get("key")));
            return entry != null ? entry.toString() : "{\"status\":false,\"chgpt\":-1,\"reason\":\"The key does not exist!\"}";
        });
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
