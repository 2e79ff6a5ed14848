package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.utils.UserInfoUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Helpers for the course tests. */
final class Courses {
    private Courses() {
    }

    /** Opens a course's detail as the home banner does (extra course_id) and waits for it to load. */
    static CourseNewDetailActivity detail(String courseId) {
        CourseNewDetailActivity detail = Screens.open(CourseNewDetailActivity.class,
                new Intent().putExtra(CourseNewDetailActivity.COURSE_ID, courseId));
        Screens.await(() -> Screens.text(detail, R.id.text_course_detail_title).length() > 0);
        return detail;
    }

    /** Signs in and loads the profile that checkout reads its balances from, as the home tab does. */
    static void signInWithProfile(String mobile) {
        Screens.signIn(RuntimeEnvironment.getApplication(), mobile);
        new UserInfoUtils(RuntimeEnvironment.getApplication()).initUserDetailInfo();
        Screens.await(() -> APPApplication.getInstance().getUserDetailBean() != null);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Everything logged under a tag: what the live-room and share stand-ins were handed. */
    static String logged(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    static JsonObject last(String list) {
        JsonArray rows = AppBackend.server.data.getAsJsonArray(list);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
