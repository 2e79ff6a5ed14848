package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages: the signed-in user's records in the "messages" list (status "0" unread, "1" read;
 * skipType "0" none, "1" lesson with courseId/courseAttribute, "2" picture with HTML content),
 * newest first, paged; reading one or all marks them read; the unread count.
 */
final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("queryMessage1", body -> {
            JsonObject content = new JsonObject();
            content.add("messageList", BackendServer.page(new ArrayList<JsonElement>(mine(s, body)), body));
            return content;
        });
        // The older list: title, date and text of the same messages.
        s.on("queryMessage", body -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : mine(s, body)) {
                JsonObject item = new JsonObject();
                item.addProperty("title", BackendServer.str(m, "tittle"));
                item.addProperty("createDate", BackendServer.str(m, "createTime"));
                item.addProperty("content", BackendServer.str(m, "content"));
                list.add(item);
            }
            JsonObject content = new JsonObject();
            content.add("messageList", BackendServer.page(list, body));
            return content;
        });
        s.on("readContent", body -> {
            for (JsonObject m : mine(s, body)) {
                if (BackendServer.str(m, "messageId").equals(BackendServer.str(body, "messageId"))) {
                    m.addProperty("status", "1");
                    JsonObject detail = new JsonObject();
                    detail.addProperty("content", BackendServer.str(m, "content"));
                    return detail;
                }
            }
            throw BackendServer.fail("消息不存在");
        });
        s.on("messageStatusChange1", body -> {
            int changed = 0;
            for (JsonObject m : mine(s, body)) {
                if (!"1".equals(BackendServer.str(m, "status"))) {
                    m.addProperty("status", "1");
                    changed++;
                }
            }
            return new JsonPrimitive(String.valueOf(changed));
        });
        s.on("haveNewMessage1", body -> {
            int unread = 0;
            for (JsonObject m : mine(s, body)) {
                if ("0".equals(BackendServer.str(m, "status"))) {
                    unread++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("counts", String.valueOf(unread));
            counts.addProperty("sysFlag", unread > 0);
            counts.addProperty("pFlag", false);
            return counts;
        });
    }

    /** The signed-in user's messages, newest first. */
    private static List<JsonObject> mine(BackendServer s, JsonObject body) throws BackendServer.Failure {
        String userId = BackendServer.str(s.sessionUser(body), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("messages")) {
            if (userId.equals(BackendServer.str(e.getAsJsonObject(), "userId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> BackendServer.str(b, "createTime").compareTo(BackendServer.str(a, "createTime")));
        return out;
    }
}
