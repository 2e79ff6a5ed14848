package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The card pack: offline-class tickets ("tickets", issued by payClass or seeded), each for one
 * schedule of "classSchedules" whose sessions it may be used for, once. The ticket's code (in its
 * QR image) is its ticketId.
 */
final class TicketEndpoints {
    private TicketEndpoints() {
    }

    static void install(BackendServer s) {
        // courseOffline/ticket/list.do: the user's tickets, paged
        s.on("ticket/list", body -> {
            String userId = BackendServer.str(s.sessionUser(body), "userId");
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("tickets")) {
                if (userId.equals(BackendServer.str(e.getAsJsonObject(), "userId"))) {
                    JsonObject ticket = e.getAsJsonObject().deepCopy();
                    ticket.addProperty("qrcode", s.base + BackendServer.str(ticket, "qrcode"));
                    mine.add(ticket);
                }
            }
            JsonObject pack = new JsonObject();
            pack.addProperty("totalCount", mine.size());
            pack.add("ticketList", BackendServer.page(mine, body));
            return pack;
        });
        // courseOffline/ticket/check.do: the sessions an unused ticket may be used for
        s.on("ticket/check", body -> {
            s.sessionUser(body);
            JsonObject ticket = usable(s, BackendServer.str(body, "ticketId"));
            JsonObject check = new JsonObject();
            check.add("ticketList", schedule(s, BackendServer.str(ticket, "scheduleId")).get("sessions"));
            return check;
        });
        // courseOffline/ticket/use.do: uses the ticket for one of its sessions
        s.on("ticket/use", body -> {
            s.sessionUser(body);
            JsonObject ticket = usable(s, BackendServer.str(body, "ticketId"));
            String session = BackendServer.str(body, "scheduleId");
            boolean known = false;
            for (JsonElement e : schedule(s, BackendServer.str(ticket, "scheduleId")).getAsJsonArray("sessions")) {
                known |= session.equals(BackendServer.str(e.getAsJsonObject(), "id"));
            }
            if (!known) {
                throw BackendServer.fail("该门票不能用于此场次");
            }
            ticket.addProperty("status", "1");
            ticket.addProperty("usedSession", session);
            return null;
        });
    }

    /** The ticket with this code, refused when there is none or it is used. */
    private static JsonObject usable(BackendServer s, String ticketId) throws BackendServer.Failure {
        for (JsonElement e : s.list("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (ticketId.equals(BackendServer.str(ticket, "ticketId"))) {
                if (!"0".equals(BackendServer.str(ticket, "status"))) {
                    throw BackendServer.fail("该门票已使用");
                }
                return ticket;
            }
        }
        throw BackendServer.fail("门票不存在");
    }

    static JsonObject schedule(BackendServer s, String id) throws BackendServer.Failure {
        for (JsonElement e : s.list("classSchedules")) {
            if (id.equals(BackendServer.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw BackendServer.fail("没有该场次");
    }
}
