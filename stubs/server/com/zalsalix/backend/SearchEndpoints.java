package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Course search (searchTCourseManageListByKey): the stored courses whose name or short description
 * holds the key, of the asked courseAttribute ("0" = all kinds), one page at a time. API.java reads
 * this reply without the envelope (SearchBean), so the reply itself carries returnNo and content.
 */
final class SearchEndpoints {
    private SearchEndpoints() {
    }

    static void install(BackendServer s) {
        s.onRaw("searchTCourseManageListByKey", body -> {
            String key = BackendServer.str(body, "key");
            String kind = BackendServer.str(body, "courseAttribute");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("courses")) {
                JsonObject course = e.getAsJsonObject();
                boolean named = BackendServer.str(course, "courseName").contains(key)
                        || BackendServer.str(course, "courseSimpleDesc").contains(key);
                if (named && ("0".equals(kind) || kind.isEmpty() || kind.equals(BackendServer.str(course, "courseAttribute")))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"courseId", "courseName", "courseAttribute", "courseSimpleDesc",
                            "coursePic", "viewTimes"}) {
                        row.add(field, course.get(field));
                    }
                    found.add(row);
                }
            }
            JsonObject content = new JsonObject();
            content.addProperty("count", found.size());
            content.add("list", BackendServer.page(found, body));
            JsonObject reply = new JsonObject();
            reply.addProperty("returnNo", "0000");
            reply.addProperty("returnInfo", "成功");
            reply.add("content", content);
            return reply;
        });
    }
}
