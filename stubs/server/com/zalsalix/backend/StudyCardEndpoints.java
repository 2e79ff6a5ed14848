package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Study cards of the signed-in institution: its profile (getOrganizationMsg), its cards and how many
 * are left (getStudyCard), its campuses, classes and students, charging students with a card
 * (chargeStudyCard: one record per card given; a frozen or unknown student's charge fails and is
 * recorded so, and charging that student again with the card mends the failed record) and the
 * charge records (chargeRecord). A month card adds 30 days of validity per card, a year card
 * (category "3") 365.
 */
final class StudyCardEndpoints {
    private StudyCardEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("getSchoolInfoByUserId", body -> {
            JsonObject school = SchoolEndpoints.school(s, SchoolEndpoints.schoolOf(s, body));
            JsonObject org = new JsonObject();
            org.addProperty("parentId", BackendServer.str(school, "schoolId"));
            org.addProperty("schoolName", BackendServer.str(school, "schoolName"));
            String logo = BackendServer.str(school, "schoolLogo");
            org.addProperty("schoolLogo", logo.isEmpty() ? "" : s.base + logo);
            return org;
        });
        s.on("findCardByUserId", body -> {
            JsonArray cards = new JsonArray();
            for (JsonObject card : SchoolEndpoints.of(s.list("studyCards"), SchoolEndpoints.schoolOf(s, body))) {
                if (BackendServer.str(card, "cardType").equals(BackendServer.str(body, "cardType"))) {
                    cards.add(card);
                }
            }
            return BackendServer.page(cards, body);
        });
        s.on("getSchoolByParentId", body -> {
            JsonArray campuses = new JsonArray();
            for (JsonElement e : s.list("campuses")) {
                JsonObject campus = e.getAsJsonObject().deepCopy();
                if (BackendServer.str(campus, "parentId").equals(BackendServer.str(body, "parentId"))) {
                    int students = 0;
                    for (JsonObject c : classes(s, BackendServer.str(campus, "schoolId"))) {
                        students += students(s, BackendServer.str(c, "classId")).size();
                    }
                    campus.addProperty("studentCount", students);
                    campuses.add(campus);
                }
            }
            return BackendServer.page(campuses, body);
        });
        s.on("findClassBySchoolId", body -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : classes(s, BackendServer.str(body, "schoolId"))) {
                JsonObject row = c.deepCopy();
                JsonArray students = students(s, BackendServer.str(c, "classId"));
                int frozen = 0;
                for (JsonElement st : students) {
                    frozen += "0".equals(BackendServer.str(st.getAsJsonObject(), "frezen")) ? 0 : 1;
                }
                row.addProperty("studentCount", students.size());
                row.addProperty("frozenCount", frozen);
                out.add(row);
            }
            return BackendServer.page(out, body);
        });
        s.on("findStudentByClassId", body -> BackendServer.page(students(s, BackendServer.str(body, "classId")), body));
        s.on("userCard", body -> {
            String schoolId = BackendServer.str(body, "schoolId");
            JsonObject card = null;
            for (JsonObject c : SchoolEndpoints.of(s.list("studyCards"), schoolId)) {
                if (BackendServer.str(c, "id").equals(BackendServer.str(body, "schoolStudycardId"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw BackendServer.fail("学习卡不存在");
            }
            String[] ids = BackendServer.str(body, "stuIds").split(",");
            int perStudent = Integer.parseInt(BackendServer.str(body, "cardNum"));
            int left = card.get("unuseCount").getAsInt();
            if (ids.length * perStudent > left) {
                throw BackendServer.fail("学习卡剩余" + left + "张，不足本次充值");
            }
            int days = ("3".equals(BackendServer.str(card, "category")) ? 365 : 30) * perStudent;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            int failed = 0;
            for (String id : ids) {
                JsonObject student = student(s, schoolId, id);
                boolean ok = student != null && "0".equals(BackendServer.str(student, "frezen"));
                if (ok) {
                    left -= perStudent;
                    student.addProperty("expiryDate", student.get("expiryDate").getAsLong() + days);
                } else {
                    failed++;
                }
                for (int n = 0; n < perStudent; n++) {
                    JsonObject mended = ok ? failedRecord(s, schoolId, id, card) : null;
                    JsonObject record = mended != null ? mended : new JsonObject();
                    record.addProperty("schoolId", schoolId);
                    record.addProperty("studentId", id);
                    record.addProperty("name", student == null ? id : BackendServer.str(student, "name"));
                    record.addProperty("cardId", BackendServer.str(card, "id"));
                    record.addProperty("cardName", BackendServer.str(card, "cardName"));
                    record.addProperty("category", BackendServer.str(card, "category"));
                    record.addProperty("rechargeStatus", ok ? "0" : "1");
                    record.addProperty("createTime", time);
                    record.addProperty("userName", BackendServer.str(body, "userName"));
                    if (mended == null) {
                        s.list("chargeRecords").add(record);
                    }
                }
            }
            card.addProperty("unuseCount", left);
            return failed == 0 ? JsonNull.INSTANCE
                    : new JsonPrimitive((ids.length - failed) + "人充值成功，" + failed + "人充值失败，详情查看充值记录");
        });
        // newest first
        s.on("getRechargeDetailByUserId", body -> {
            JsonArray records = new JsonArray();
            List<JsonObject> all = SchoolEndpoints.of(s.list("chargeRecords"), BackendServer.str(body, "schoolId"));
            for (int i = all.size() - 1; i >= 0; i--) {
                records.add(all.get(i));
            }
            return BackendServer.page(records, body);
        });
    }

    private static List<JsonObject> classes(BackendServer s, String campusId) {
        return SchoolEndpoints.of(s.list("classes"), campusId);
    }

    private static JsonArray students(BackendServer s, String classId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("schoolStudents")) {
            if (BackendServer.str(e.getAsJsonObject(), "classId").equals(classId)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject student(BackendServer s, String schoolId, String studentId) {
        for (JsonObject st : SchoolEndpoints.of(s.list("schoolStudents"), schoolId)) {
            if (BackendServer.str(st, "studentId").equals(studentId)) {
                return st;
            }
        }
        return null;
    }

    /** A failed charge of this card to this student, if one is on record. */
    private static JsonObject failedRecord(BackendServer s, String schoolId, String studentId, JsonObject card) {
        for (JsonObject r : SchoolEndpoints.of(s.list("chargeRecords"), schoolId)) {
            if (BackendServer.str(r, "studentId").equals(studentId) && !"0".equals(BackendServer.str(r, "rechargeStatus"))
                    && BackendServer.str(r, "cardId").equals(BackendServer.str(card, "id"))) {
                return r;
            }
        }
        return null;
    }
}
