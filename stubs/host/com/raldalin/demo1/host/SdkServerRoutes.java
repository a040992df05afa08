package com.raldalin.demo1.host;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The full-ad SDK server's computed answers (stand-in; its plain files are in stubs/host/server).
 * One endpoint, fullad.sdk-server.example/fullad/api, takes form posts: group=1 asks for the ad data
 * (answered from the file fullad/ad_data.json beside it), group=2 logs a click on an ad (click_url,
 * pic_src), which is recorded and answered with the number of clicks recorded so far.
 */
final class SdkServerRoutes {
    static final String HOST = "fullad.sdk-server.example";

    /** The clicks posted to the server while it runs, as the form fields sent. */
    static final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();

    private SdkServerRoutes() {}

    static void register(StandInServer server) {
        clicks.clear();
        server.route(HOST + "/fullad/api", request -> {
            Map<String, String> form = StandInServer.form(request.body);
            if ("2".equals(form.get("group"))) {
                clicks.add(form);
                return "{\"status\":\"0\",\"clicks\":" + clicks.size() + "}";
            }
            return "1".equals(form.get("group")) ? StandInServer.text(HOST + "/fullad/ad_data.json") : null;
        });
    }
}
