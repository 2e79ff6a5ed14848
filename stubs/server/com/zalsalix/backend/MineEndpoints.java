package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import static com.zalsalix.backend.BackendServer.page;
import static com.zalsalix.backend.BackendServer.str;

/**
 * The Mine tab's calls: sex and avatar, the wallet's recharge and spend records, purchases,
 * offline-class sign-ups, feedback, about us and the common questions.
 */
final class MineEndpoints {
    private MineEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("editSex", body -> {
            s.sessionUser(body).addProperty("sex", str(body, "sex"));
            return null;
        });
        s.on("uploadHeadImg", body -> {
            JsonObject user = s.sessionUser(body);
            String name = "head_" + str(user, "userId") + "_" + System.currentTimeMillis() + ".jpg";
            s.files.put(name, Base64.getMimeDecoder().decode(str(body, "headImg")));
            String url = s.base + "files/" + name;
            user.addProperty("picUrl", url);
            user.addProperty("headImg", url);
            return new JsonPrimitive(url);
        });
        s.on("rechargeHistory", body -> {
            List<JsonElement> rows = rows(s, s.list("recharges"), body, str(body, "payAccount"));
            JsonArray records = new JsonArray();
            for (JsonElement e : page(rows, paged(body))) {
                JsonObject r = e.getAsJsonObject();
                JsonObject record = dated(r);
                record.addProperty("itemName", str(r, "itemName"));
                record.addProperty("orderNumber", str(r, "orderNumber"));
                record.addProperty("orderAmount", r.get("amount").getAsDouble());
                record.addProperty("updateDate", millis(r));
                records.add(record);
            }
            JsonObject list = pageOf(records, rows.size());
            list.addProperty("pageCount", (rows.size() + 9) / 10);
            JsonObject out = new JsonObject();
            out.add("rechargeListPage", list);
            return out;
        });
        s.on("buyHistory", body -> {
            List<JsonElement> rows = rows(s, s.list("spends"), body, str(body, "payAccount"));
            JsonArray records = new JsonArray();
            for (JsonElement e : page(rows, paged(body))) {
                JsonObject r = e.getAsJsonObject();
                JsonObject record = dated(r);
                record.addProperty("goodsName", str(r, "goodsName"));
                record.addProperty("orderNumber", str(r, "orderNo"));
                record.addProperty("discountMoney", r.get("amount").getAsDouble());
                record.addProperty("updateTime", millis(r));
                for (JsonElement o : s.list("orders")) {
                    if (str(o.getAsJsonObject(), "orderNo").equals(str(r, "orderNo"))) {
                        record.addProperty("goodsType", str(o.getAsJsonObject(), "goodsType"));
                    }
                }
                records.add(record);
            }
            JsonObject out = new JsonObject();
            out.add("payListPage", pageOf(records, rows.size()));
            return out;
        });
        s.on("purchasedCourses2", body -> {
            List<JsonElement> rows = rows(s, s.list("purchases"), body, "");
            JsonArray records = new JsonArray();
            for (JsonElement e : page(rows, paged(body))) {
                JsonObject p = e.getAsJsonObject();
                JsonObject course = CourseEndpoints.course(s, str(p, "courseId"));
                JsonObject record = new JsonObject();
                for (String key : new String[]{"courseId", "courseName", "coursePic", "courseAttribute",
                        "viewTimes", "state", "courseSimpleDesc"}) {
                    record.addProperty(key, str(course, key));
                }
                record.addProperty("goodsType", str(p, "goodsType"));
                records.add(record);
            }
            JsonObject out = new JsonObject();
            out.add("courseListPage", pageOf(records, rows.size()));
            return out;
        });
        s.on("apply/list", body -> {
            List<JsonElement> rows = rows(s, s.list("signUps"), body, "");
            JsonObject out = new JsonObject();
            out.add("applyList", page(rows, paged(body)));
            out.addProperty("totalCount", rows.size());
            return out;
        });
        s.on("addUserOpinion", body -> {
            JsonObject user = s.sessionUser(body);
            JsonArray opinions = s.list("opinions");
            JsonObject opinion = new JsonObject();
            opinion.addProperty("userId", str(user, "userId"));
            for (String key : new String[]{"title", "content", "mobileVersion", "sysVersion", "mobileModel",
                    "mobileManufacturers"}) {
                opinion.addProperty(key, str(body, key));
            }
            JsonArray images = new JsonArray();
            for (String picture : str(body, "pictures").split(",")) {
                if (!picture.isEmpty()) {
                    String name = "opinion_" + (opinions.size() + 1) + "_" + (images.size() + 1) + ".jpg";
                    s.files.put(name, Base64.getMimeDecoder().decode(picture));
                    images.add(name);
                }
            }
            opinion.add("images", images);
            opinions.add(opinion);
            return null;
        });
        s.on("aboutUs", body -> s.data.get("aboutUs"));
        s.on("comQuesIndex", body -> s.data.get("questions"));
    }

    /** The signed-in user's rows of a list, newest first; only those of the payAccount asked for, if any. */
    private static List<JsonElement> rows(BackendServer s, JsonArray all, JsonObject body, String payAccount)
            throws BackendServer.Failure {
        String userId = str(s.sessionUser(body), "userId");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "userId").equals(userId) && (payAccount.isEmpty() || str(r, "payAccount").equals(payAccount))) {
                rows.add(0, r);
            }
        }
        return rows;
    }

    /** The app sends no page size where it reads pages of ten. */
    private static JsonObject paged(JsonObject body) {
        if (str(body, "pageSize").isEmpty()) {
            body.addProperty("pageSize", "10");
        }
        if (str(body, "pageNo").isEmpty()) {
            body.addProperty("pageNo", "1");
        }
        return body;
    }

    private static JsonObject pageOf(JsonArray records, int total) {
        JsonObject page = new JsonObject();
        page.add("recordList", records);
        page.addProperty("totalCount", total);
        return page;
    }

    /** A record's "time": epoch milliseconds, or text as "yyyy-MM-dd HH:mm:ss". */
    private static long millis(JsonObject r) {
        JsonElement time = r.get("time");
        if (time.getAsJsonPrimitive().isNumber()) {
            return time.getAsLong();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.getAsString()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A history row with the day and month of its record's time. */
    private static JsonObject dated(JsonObject r) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(millis(r));
        JsonObject record = new JsonObject();
        record.addProperty("day", String.format("%02d", at.get(Calendar.DAY_OF_MONTH)));
        record.addProperty("month", String.valueOf(at.get(Calendar.MONTH) + 1));
        return record;
    }
}
