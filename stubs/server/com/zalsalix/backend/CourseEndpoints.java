package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static com.zalsalix.backend.BackendServer.fail;
import static com.zalsalix.backend.BackendServer.str;

/**
 * Courses and checkout: the catalogues of a home category (its typeId is a courseAttribute) and its
 * courses page by page, a course's detail (with what the signed-in user has bought), orders and their
 * payment from the balances the server holds, and the online sign-ups. A course, its files (goodsType
 * "6") or its replay ("7") count as bought when a `purchases` row exists for the user; a paid order
 * leaves that row and a `spends` row.
 */
final class CourseEndpoints {
    private CourseEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("getCatalogManageList", body -> {
            Set<String> used = new HashSet<>();
            for (JsonElement e : ofType(s, str(body, "typeId"))) {
                used.add(str(e.getAsJsonObject(), "catalogId"));
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("catalogs")) {
                if (used.contains(str(e.getAsJsonObject(), "catalogId"))) {
                    out.add(e);
                }
            }
            return out;
        });
        s.on("getTCourseManageList", body -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : ofType(s, str(body, "typeId"))) {
                if (str(body, "catalogId").isEmpty() || str(body, "catalogId").equals(str(e.getAsJsonObject(), "catalogId"))) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.remove("liveBroadcast");
                    item.remove("liveBack");
                    item.remove("files");
                    found.add(item);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", found.size());
            page.add("list", BackendServer.page(found, body));
            return page;
        });
        s.on("getTCourseManageById", body -> {
            String userId = str(s.sessionUser(body), "userId");
            JsonObject course = course(s, str(body, "courseId"));
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"courseName", "courseDesc", "coursePic", "courseAttribute", "beginDate",
                    "createDate", "state", "isLookBack"}) {
                detail.add(key, course.get(key));
            }
            detail.addProperty("alreadyBuy", bought(s, userId, str(course, "courseId"), str(course, "courseAttribute")));
            JsonObject auth = new JsonObject();
            for (String key : new String[]{"courseLevel", "coursePrice", "finalPrice", "lowLowPrice"}) {
                auth.add(key, course.get(key));
            }
            detail.add("authInfo", auth);
            if (course.has("files")) {
                JsonObject seeded = course.getAsJsonObject("files");
                JsonObject files = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : seeded.getAsJsonArray("files")) {
                    JsonObject file = e.getAsJsonObject().deepCopy();
                    file.addProperty("fileUrl", s.base + str(file, "fileUrl"));
                    list.add(file);
                }
                files.add("files", list);
                files.addProperty("alreadyBuy", bought(s, userId, str(course, "courseId"), "6"));
                JsonObject fileAuth = new JsonObject();
                for (String key : new String[]{"fileLevel", "filePrice", "finalPrice"}) {
                    fileAuth.add(key, seeded.get(key));
                }
                files.add("authInfo", fileAuth);
                detail.add("files", files);
            }
            if (course.has("liveBack")) {
                JsonObject seeded = course.getAsJsonObject("liveBack");
                JsonObject back = new JsonObject();
                for (String key : new String[]{"code", "domain", "coursewares"}) {
                    back.add(key, seeded.get(key));
                }
                back.addProperty("alreadyBuy", bought(s, userId, str(course, "courseId"), "7"));
                JsonObject backAuth = new JsonObject();
                for (String key : new String[]{"courseLevel", "lookBackPrice", "finalPrice"}) {
                    backAuth.add(key, seeded.get(key));
                }
                back.add("authInfo", backAuth);
                detail.add("liveBack", back);
            }
            if (course.has("liveBroadcast")) {
                detail.add("liveBroadcast", course.get("liveBroadcast"));
            }
            return detail;
        });
        s.on("invokeOrder", body -> {
            JsonObject user = s.sessionUser(body);
            JsonObject course = course(s, str(body, "courseId"));
            String goodsType = str(body, "goodsType");
            if ("1".equals(bought(s, str(user, "userId"), str(course, "courseId"), goodsType))) {
                throw fail("已购买，无需重复下单");
            }
            String name = str(course, "courseName");
            double amount;
            if ("6".equals(goodsType) && course.has("files")) {
                amount = course.getAsJsonObject("files").get("finalPrice").getAsDouble();
                name += "(课件)";
            } else if ("7".equals(goodsType) && course.has("liveBack")) {
                amount = course.getAsJsonObject("liveBack").get("finalPrice").getAsDouble();
                name += "(回放)";
            } else if (goodsType.equals(str(course, "courseAttribute"))) {
                amount = course.get("finalPrice").getAsDouble();
            } else {
                throw fail("没有该商品");
            }
            JsonObject order = newOrder(s, user, str(course, "courseId"), goodsType, name, amount);
            JsonObject number = new JsonObject();
            number.addProperty("orderNumber", str(order, "orderNo"));
            number.addProperty("totalMoney", BackendServer.money(amount));
            number.addProperty("discountMoney", BackendServer.money(amount));
            JsonObject reply = new JsonObject();
            reply.add("order", number);
            return reply;
        });
        s.on("pay", body -> {
            JsonObject user = s.sessionUser(body);
            settle(s, user, unpaidOrder(s, user, str(body, "orderNo")), str(body, "payAccount"));
            return null;
        });
        // getSignOnLine in API.java
        s.onRaw("getMoreOnlineEnlist", body -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("returnNo", "0000");
            reply.addProperty("returnInfo", "成功");
            reply.add("content", BackendServer.page(s.list("signOnLine"), body));
            return reply;
        });
    }

    /** The courses of a home category: its typeId is the courseAttribute they have (all when empty). */
    private static JsonArray ofType(BackendServer s, String typeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("courses")) {
            if (typeId.isEmpty() || typeId.equals(str(e.getAsJsonObject(), "courseAttribute"))) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject course(BackendServer s, String courseId) throws BackendServer.Failure {
        for (JsonElement e : s.list("courses")) {
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) {
                return e.getAsJsonObject();
            }
        }
        throw fail("课程不存在");
    }

    /** "1" when the user has bought these goods of the course, else "0". */
    static String bought(BackendServer s, String userId, String courseId, String goodsType) {
        for (JsonElement e : s.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(str(p, "userId")) && courseId.equals(str(p, "courseId")) && goodsType.equals(str(p, "goodsType"))) {
                return "1";
            }
        }
        return "0";
    }

    /** Records an unpaid order of the user's for some goods and returns it. */
    static JsonObject newOrder(BackendServer s, JsonObject user, String goodsId, String goodsType, String goodsName,
                               double amount) {
        JsonArray orders = s.list("orders");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", String.format(Locale.ROOT, "O%d%03d", System.currentTimeMillis(), orders.size()));
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("goodsId", goodsId);
        order.addProperty("goodsType", goodsType);
        order.addProperty("goodsName", goodsName);
        order.addProperty("amount", amount);
        order.addProperty("payAccount", "");
        order.addProperty("paid", false);
        order.addProperty("time", System.currentTimeMillis());
        orders.add(order);
        return order;
    }

    /**
     * The user's goods order with this number, refused when there is none or it is already paid. A
     * recharge order is not one: only its own payment service could pay it.
     */
    static JsonObject unpaidOrder(BackendServer s, JsonObject user, String orderNo) throws BackendServer.Failure {
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (orderNo.equals(str(order, "orderNo")) && str(user, "userId").equals(str(order, "userId"))
                    && !"recharge".equals(str(order, "goodsType"))) {
                if (order.get("paid").getAsBoolean()) {
                    throw fail("订单已支付");
                }
                return order;
            }
        }
        throw fail("订单不存在");
    }

    /**
     * Pays an order from the balance that payAccount names (refused when it is short), marks it paid
     * and records the purchase and the spend.
     */
    static void settle(BackendServer s, JsonObject user, JsonObject order, String payAccount) throws BackendServer.Failure {
        charge(s, user, order, payAccount);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("userId", str(user, "userId"));
        purchase.addProperty("courseId", str(order, "goodsId"));
        purchase.addProperty("goodsType", str(order, "goodsType"));
        purchase.addProperty("time", System.currentTimeMillis());
        s.list("purchases").add(purchase);
    }

    /** Pays an order from the balance that payAccount names (refused when it is short), marks it paid and records the spend. */
    static void charge(BackendServer s, JsonObject user, JsonObject order, String payAccount) throws BackendServer.Failure {
        double amount = order.get("amount").getAsDouble();
        BackendServer.debit(user, payAccount, amount);
        order.addProperty("paid", true);
        order.addProperty("payAccount", payAccount);
        JsonObject spend = new JsonObject();
        spend.addProperty("userId", str(user, "userId"));
        spend.addProperty("orderNo", str(order, "orderNo"));
        spend.addProperty("goodsName", str(order, "goodsName"));
        spend.addProperty("amount", amount);
        spend.addProperty("payAccount", payAccount);
        spend.addProperty("time", System.currentTimeMillis());
        s.list("spends").add(spend);
    }
}
