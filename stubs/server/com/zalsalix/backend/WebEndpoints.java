package com.zalsalix.backend;

import com.google.gson.JsonObject;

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
            JsonObject course = CourseEndpoints.course(s, BackendServer.str(body, "courseId"));
            JsonObject email = new JsonObject();
            email.addProperty("userId", BackendServer.str(user, "userId"));
            email.addProperty("courseId", BackendServer.str(course, "courseId"));
            email.addProperty("emailAddress", address);
            email.addProperty("time", System.currentTimeMillis());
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
            JsonObject order = CourseEndpoints.newOrder(s, user, BackendServer.str(schedule, "courseId"), "5",
                    BackendServer.str(schedule, "name"), count * schedule.get("finalPrice").getAsDouble());
            order.addProperty("scheduleId", BackendServer.str(schedule, "id"));
            order.addProperty("contact", BackendServer.str(body, "contact"));
            order.addProperty("mobile", BackendServer.str(body, "mobile"));
            order.addProperty("count", count);
            JsonObject down = new JsonObject();
            down.addProperty("orderNumber", BackendServer.str(order, "orderNo"));
            down.addProperty("totalMoney", BackendServer.money(count * schedule.get("price").getAsDouble()));
            down.addProperty("discountMoney", BackendServer.money(order.get("amount").getAsDouble()));
            JsonObject result = new JsonObject();
            result.add("order", down);
            return result;
        });
        // courseOffline/pay.do: pays the order from the balance accountType names, then issues its tickets
        s.on("courseOffline/pay", body -> {
            JsonObject user = s.sessionUser(body);
            String userId = BackendServer.str(user, "userId");
            JsonObject order = CourseEndpoints.unpaidOrder(s, user, BackendServer.str(body, "orderNo"));
            if (!order.has("scheduleId")) {
                throw BackendServer.fail("订单不存在");
            }
            CourseEndpoints.charge(s, user, order, BackendServer.str(body, "accountType"));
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
                ticket.addProperty("price", BackendServer.money(schedule.get("finalPrice").getAsDouble()));
                ticket.addProperty("qrcode", "files/ticket_qr.png");
                ticket.addProperty("usedSession", "");
                s.list("tickets").add(ticket);
            }
            return null;
        });
    }
}
