package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The School tab: the institution's dashboard counts (getSchoolInfo), its students and teachers by
 * activation (getStudentInfo, getTecherInfo) and the organisation ranking (getRankingList). The
 * signed-in account's school is its "schoolId"; students, teachers and tasks carry the school's id.
 */
final class SchoolEndpoints {
    private SchoolEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("getSchoolInfo", body -> {
            String schoolId = schoolOf(s, body);
            List<JsonObject> students = of(s.list("schoolStudents"), schoolId);
            List<JsonObject> teachers = of(s.list("schoolTeachers"), schoolId);
            JsonObject info = new JsonObject();
            info.addProperty("orgName", BackendServer.str(school(s, schoolId), "schoolName"));
            info.addProperty("studentCounts", String.valueOf(students.size()));
            info.addProperty("studentActivates", String.valueOf(count(students, "activated")));
            info.addProperty("studentLoginCounts", String.valueOf(count(students, "loggedIn")));
            info.addProperty("vipCounts", String.valueOf(count(students, "paid")));
            info.addProperty("teacherCounts", String.valueOf(teachers.size()));
            info.addProperty("teacherActivates", String.valueOf(count(teachers, "activated")));
            info.addProperty("teacheloginCounts", String.valueOf(count(teachers, "loggedIn")));
            JsonArray pageInfo = new JsonArray();
            pageInfo.add(info);
            JsonArray tasks = new JsonArray();
            for (JsonObject task : of(s.list("schoolTasks"), schoolId)) {
                JsonObject row = new JsonObject();
                row.add("task", task);
                tasks.add(row);
            }
            JsonObject content = new JsonObject();
            content.add("schoolPageInfo", pageInfo);
            content.add("taskList", tasks);
            return content;
        });
        s.on("getStudentInfo", body -> {
            JsonArray items = new JsonArray();
            for (JsonObject student : byType(of(s.list("schoolStudents"), schoolOf(s, body)), body)) {
                JsonObject row = person(student);
                row.addProperty("stuname", BackendServer.str(student, "name"));
                items.add(row);
            }
            return BackendServer.items(BackendServer.page(items, body));
        });
        s.on("getTecherInfo", body -> {
            JsonArray items = new JsonArray();
            for (JsonObject teacher : byType(of(s.list("schoolTeachers"), schoolOf(s, body)), body)) {
                JsonObject row = person(teacher);
                row.addProperty("tname", BackendServer.str(teacher, "name"));
                items.add(row);
            }
            return BackendServer.items(BackendServer.page(items, body));
        });
        // type: what is counted (the tab), countType: the period; highest count first
        s.on("getRankingList", body -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("orgRanking")) {
                JsonObject row = e.getAsJsonObject();
                if (BackendServer.str(row, "type").equals(BackendServer.str(body, "type"))
                        && BackendServer.str(row, "countType").equals(BackendServer.str(body, "countType"))) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Integer.parseInt(BackendServer.str(b, "count")) - Integer.parseInt(BackendServer.str(a, "count")));
            JsonArray ranked = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject r = row.deepCopy();
                r.addProperty("rankNum", ranked.size());
                ranked.add(r);
            }
            return BackendServer.page(ranked, body);
        });
    }

    /** The school id of the signed-in account; refused for an account with no school. */
    static String schoolOf(BackendServer s, JsonObject body) throws BackendServer.Failure {
        String schoolId = BackendServer.str(s.sessionUser(body), "schoolId");
        if (schoolId.isEmpty()) {
            throw BackendServer.fail("您还不是合作机构");
        }
        return schoolId;
    }

    static JsonObject school(BackendServer s, String schoolId) {
        return of(s.list("schools"), schoolId).get(0);
    }

    /** The records of a list that belong to this school. */
    static List<JsonObject> of(JsonArray list, String schoolId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (BackendServer.str(e.getAsJsonObject(), "schoolId").equals(schoolId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int count(List<JsonObject> people, String flag) {
        int n = 0;
        for (JsonObject p : people) {
            n += p.get(flag).getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    /** The tab's people: type "1" activated, "0" not activated, "2" paid, any other all. */
    private static List<JsonObject> byType(List<JsonObject> people, JsonObject body) {
        String type = BackendServer.str(body, "type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : people) {
            boolean keep = "1".equals(type) ? p.get("activated").getAsBoolean()
                    : "0".equals(type) ? !p.get("activated").getAsBoolean()
                    : !"2".equals(type) || p.get("paid").getAsBoolean();
            if (keep) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject person(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("tel", BackendServer.str(p, "userMobile"));
        row.addProperty("sex", BackendServer.str(p, "sex"));
        row.addProperty("isAactivate", p.get("activated").getAsBoolean() ? "已激活" : "未激活");
        return row;
    }
}
