package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Daily sign-in: the card's picture and wording (sign/pic/detail), signing in once a day (sign),
 * the user's sign-ins in a month (sign/record) and the points ranking (sign/rank). State:
 * signPics {picUrl (a file under files/), shareWords}, signRecords {userId, signTime yyyy-MM-dd,
 * dayCount = how many signed in before, that day, plus one}, signRank {userId, userName, orgName,
 * headImg, totalPoint}. A sign-in earns 1 point, and 5 more on every 7th day in a row.
 */
final class SignInEndpoints {
    private static final int RANK_SIZE = 10;

    private SignInEndpoints() {
    }

    static void install(BackendServer s) {
        // The picture of the day, one after another through the stored ones.
        s.on("detail", body -> {
            s.sessionUser(body);
            JsonArray pics = s.list("signPics");
            JsonObject pic = pics.get(LocalDate.now().getDayOfYear() % pics.size()).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("picUrl", s.base + BackendServer.str(pic, "picUrl"));
            out.addProperty("shareWords", BackendServer.str(pic, "shareWords"));
            return out;
        });
        s.on("sign", body -> {
            JsonObject user = s.sessionUser(body);
            String userId = BackendServer.str(user, "userId");
            String today = LocalDate.now().toString();
            int dayCount = 1;
            int month = 0;
            for (JsonElement e : s.list("signRecords")) {
                JsonObject record = e.getAsJsonObject();
                String time = BackendServer.str(record, "signTime");
                if (time.equals(today)) {
                    if (userId.equals(BackendServer.str(record, "userId"))) {
                        throw BackendServer.fail("今天已经签到过了");
                    }
                    dayCount++;
                }
                if (userId.equals(BackendServer.str(record, "userId")) && time.startsWith(YearMonth.now().toString())) {
                    month++;
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("signTime", today);
            record.addProperty("dayCount", dayCount);
            s.list("signRecords").add(record);
            int streak = 0;
            while (signed(s, userId, LocalDate.now().minusDays(streak).toString())) {
                streak++;
            }
            JsonObject points = null;
            for (JsonElement e : s.list("signRank")) {
                if (userId.equals(BackendServer.str(e.getAsJsonObject(), "userId"))) {
                    points = e.getAsJsonObject();
                }
            }
            if (points == null) {
                points = new JsonObject();
                points.addProperty("userId", userId);
                points.addProperty("totalPoint", 0);
                s.list("signRank").add(points);
            }
            points.addProperty("userName", BackendServer.str(body, "userName"));
            points.addProperty("orgName", BackendServer.str(body, "orgName"));
            points.addProperty("headImg", BackendServer.str(body, "headImg"));
            points.addProperty("totalPoint", points.get("totalPoint").getAsInt() + (streak % 7 == 0 ? 6 : 1));
            JsonObject out = new JsonObject();
            out.addProperty("dayCount", dayCount);
            out.addProperty("totalSignTimes", month + 1);
            out.addProperty("continueSignTimes", streak);
            return out;
        });
        // month: 0 this month, 1 the one before, ...
        s.on("record", body -> {
            String userId = BackendServer.str(s.sessionUser(body), "userId");
            String month = BackendServer.str(body, "month");
            String asked = YearMonth.now().minusMonths(month.isEmpty() ? 0 : Integer.parseInt(month)).toString();
            JsonArray records = new JsonArray();
            for (JsonElement e : s.list("signRecords")) {
                JsonObject record = e.getAsJsonObject();
                if (userId.equals(BackendServer.str(record, "userId"))
                        && BackendServer.str(record, "signTime").startsWith(asked)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("signTime", BackendServer.str(record, "signTime"));
                    row.add("dayCount", record.get("dayCount"));
                    records.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("signRecords", records);
            return out;
        });
        // The top entries by points; the user's own place, or -1 without points.
        s.on("rank", body -> {
            JsonObject user = s.sessionUser(body);
            java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
            for (JsonElement e : s.list("signRank")) {
                sorted.add(e.getAsJsonObject());
            }
            sorted.sort((a, b) -> b.get("totalPoint").getAsInt() - a.get("totalPoint").getAsInt());
            JsonObject own = new JsonObject();
            own.addProperty("userName", BackendServer.str(user, "username"));
            own.addProperty("headImg", BackendServer.str(user, "picUrl"));
            own.addProperty("rank", -1);
            own.addProperty("totalPoint", 0);
            JsonArray list = new JsonArray();
            for (int i = 0; i < sorted.size(); i++) {
                JsonObject entry = sorted.get(i);
                if (BackendServer.str(user, "userId").equals(BackendServer.str(entry, "userId"))) {
                    own.addProperty("rank", i + 1);
                    own.add("totalPoint", entry.get("totalPoint"));
                }
                if (i < RANK_SIZE) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"userName", "orgName", "headImg", "totalPoint"}) {
                        row.add(field, entry.get(field));
                    }
                    list.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("rank", own);
            out.add("rankList", list);
            return out;
        });
    }

    private static boolean signed(BackendServer s, String userId, String day) {
        for (JsonElement e : s.list("signRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (userId.equals(BackendServer.str(record, "userId")) && day.equals(BackendServer.str(record, "signTime"))) {
                return true;
            }
        }
        return false;
    }
}
