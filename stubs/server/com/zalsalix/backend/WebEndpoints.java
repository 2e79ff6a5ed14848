package com.zalsalix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The calls of the H5 pages: a public class's attachment by email ("emails", printed on the output
 * instead of sent), and the offline-class order: invokeOrderClass prices a schedule of
 * "classSchedules" for a count of places, payClass pays it from a balance and issues that many
 * tickets for the card pack.
 */
final class WebEndpoints {
    private WebEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("sendEmail", body -> {
            JsonObject user = s.sessionUser(body);
            String address = BackendServer.str(body, "emailAddress");
            if (address.isEmpty()) {
                throw BackendServer.fail("请输入邮箱地址");
            }
            JsonObject course = null;
            for (JsonElement e : s.list("courses")) {
                if (BackendServer.str(e.getAsJsonObject(), "courseId").equals(BackendServer.str(body, "courseId"))) {
                    course = e.getAsJsonObject();
                }
            }
            if (course == null) {
                throw BackendServer.fail("课程不存在");
            }
            JsonObject email = new JsonObject();
            email.addProperty("userId", BackendServer.str(user, "userId"));
            email.addProperty("courseId", BackendServer.str(course, "courseId"));
            email.addProperty("emailAddress", address);
            email.addProperty("time", now());
            s.list("emails").add(email);
            System.out.println("Email to " + address + ": the attachments of " + BackendServer.str(course, "courseName"));
            return null;
        });
        // courseOffline/invokeOrder.do: an unpaid order for count places of a schedule
        s.on("courseOffline/invokeOrder", body -> {
            JsonObject user = s.sessionUser(body);
            JsonObject schedule = TicketEndpoints.schedule(s, BackendServer.str(body, "scheduleId"));
            int count = Integer.parseInt(BackendServer.str(body, "count"));
            if (count < 1) {
                throw BackendServer.fail("请选择报名人数");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "K" + System.currentTimeMillis() + s.list("orders").size());
            order.addProperty("userId", BackendServer.str(user, "userId"));
            order.addProperty("goodsId", BackendServer.str(schedule, "courseId"));
            order.addProperty("goodsType", "5");
            order.addProperty("goodsName", BackendServer.str(schedule, "name"));
            order.addProperty("amount", count * schedule.get("finalPrice").getAsDouble());
            order.addProperty("payAccount", "");
            order.addProperty("paid", false);
            order.addProperty("time", now());
            order.addProperty("scheduleId", BackendServer.str(schedule, "id"));
            order.addProperty("contact", BackendServer.str(body, "contact"));
            order.addProperty("mobile", BackendServer.str(body, "mobile"));
            order.addProperty("count", count);
            s.list("orders").add(order);
            JsonObject down = new JsonObject();
            down.addProperty("orderNumber", BackendServer.str(order, "orderNo"));
            down.addProperty("totalMoney", money(count * schedule.get("price").getAsDouble()));
            down.addProperty("discountMoney", money(order.get("amount").getAsDouble()));
            JsonObject result = new JsonObject();
            result.add("order", down);
            return result;
        });
        // courseOffline/pay.do: pays the order from the balance accountType names, then issues its tickets
        s.on("courseOffline/pay", body -> {
            JsonObject user = s.sessionUser(body);
            String userId = BackendServer.str(user, "userId");
            JsonObject order = null;
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (BackendServer.str(o, "orderNo").equals(BackendServer.str(body, "orderNo"))
                        && userId.equals(BackendServer.str(o, "userId")) && o.has("scheduleId")) {
                    order = o;
                }
            }
            if (order == null) {
                throw BackendServer.fail("订单不存在");
            }
            if (order.get("paid").getAsBoolean()) {
                throw BackendServer.fail("订单已支付");
            }
            String payAccount = BackendServer.str(body, "accountType");
            double amount = order.get("amount").getAsDouble();
            BackendServer.debit(user, payAccount, amount);
            order.addProperty("paid", true);
            order.addProperty("payAccount", payAccount);
            JsonObject spend = new JsonObject();
            spend.addProperty("userId", userId);
            spend.addProperty("orderNo", BackendServer.str(order, "orderNo"));
            spend.addProperty("goodsName", BackendServer.str(order, "goodsName"));
            spend.addProperty("amount", amount);
            spend.addProperty("payAccount", payAccount);
            spend.addProperty("time", now());
            s.list("spends").add(spend);
            JsonObject schedule = TicketEndpoints.schedule(s, BackendServer.str(order, "scheduleId"));
            for (int i = 0; i < order.get("count").getAsInt(); i++) {
                JsonObject ticket = new JsonObject();
                ticket.addProperty("ticketId", String.valueOf(880001 + s.list("tickets").size()));
                ticket.addProperty("userId", userId);
                ticket.addProperty("orderNo", BackendServer.str(order, "orderNo"));
                ticket.addProperty("scheduleId", BackendServer.str(schedule, "id"));
                ticket.addProperty("ticketName", BackendServer.str(schedule, "name"));
                ticket.addProperty("beginDate", BackendServer.str(schedule, "beginDate"));
                ticket.addProperty("endDate", BackendServer.str(schedule, "endDate"));
                ticket.addProperty("status", "0");
                ticket.addProperty("price", money(schedule.get("finalPrice").getAsDouble()));
                ticket.addProperty("qrcode", "files/ticket_qr.png");
                ticket.addProperty("usedSession", "");
                s.list("tickets").add(ticket);
            }
            return null;
        });
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
