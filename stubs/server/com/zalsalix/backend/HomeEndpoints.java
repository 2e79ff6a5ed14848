package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the feed (banners, categories, online sign-ups, recommendations from data.json "home"), the
 * upcoming live courses, the daily poster for the user's account type, and the latest app version.
 * Image and download names in data.json ("files/NAME") are answered as URLs on this server.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("getHomePageInfo", body -> {
            JsonObject home = s.data.getAsJsonObject("home").deepCopy();
            for (String list : new String[]{"banner", "hblist"}) {
                absolute(s, home.getAsJsonArray(list), "img");
            }
            absolute(s, home.getAsJsonArray("onlineEnlist"), "pic");
            absolute(s, home.getAsJsonObject("taskInfo").getAsJsonArray("bottomBanner"), "img");
            return home;
        });
        // Live courses not yet over (state other than "2"), earliest first; the app compares
        // beginDate as yyyy-MM-dd HH:mm:ss.
        s.on("getLatelyTelecast", body -> {
            List<JsonObject> live = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if ("1".equals(BackendServer.str(c, "courseAttribute")) && !"2".equals(BackendServer.str(c, "state"))) {
                    live.add(c);
                }
            }
            live.sort((a, b) -> BackendServer.str(a, "beginDate").compareTo(BackendServer.str(b, "beginDate")));
            JsonArray out = new JsonArray();
            for (JsonObject c : live) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"courseId", "courseName", "courseSimpleDesc"}) {
                    item.addProperty(key, BackendServer.str(c, key));
                }
                String begin = BackendServer.str(c, "beginDate");
                item.addProperty("beginDate", begin.length() == 16 ? begin + ":00" : begin);
                out.add(item);
            }
            return out;
        });
        // The poster meant for the signed-in user's account type (status); an empty imgUrl when none.
        s.on("getPosterForLoadingPage", body -> {
            String status = BackendServer.str(s.sessionUser(body), "status");
            for (JsonElement e : s.list("posters")) {
                if (status.equals(BackendServer.str(e.getAsJsonObject(), "status"))) {
                    JsonObject poster = e.getAsJsonObject().deepCopy();
                    poster.remove("status");
                    poster.addProperty("imgUrl", s.base + BackendServer.str(poster, "imgUrl"));
                    return poster;
                }
            }
            JsonObject none = new JsonObject();
            none.addProperty("imgUrl", "");
            return none;
        });
        // The highest version stored for the platform the request's type names ("0" Android).
        s.on("latestVersionIndex", body -> {
            JsonObject latest = null;
            for (JsonElement e : s.list("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (BackendServer.str(v, "type").equals(BackendServer.str(body, "type")) && (latest == null
                        || Integer.parseInt(BackendServer.str(v, "outterversionCode"))
                        > Integer.parseInt(BackendServer.str(latest, "outterversionCode")))) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw BackendServer.fail("没有版本信息");
            }
            JsonObject version = latest.deepCopy();
            if (!BackendServer.str(version, "url").isEmpty()) {
                version.addProperty("url", s.base + BackendServer.str(version, "url"));
            }
            return version;
        });
    }

    private static void absolute(BackendServer s, JsonArray items, String key) {
        for (JsonElement e : items) {
            e.getAsJsonObject().addProperty(key, s.base + BackendServer.str(e.getAsJsonObject(), key));
        }
    }
}
