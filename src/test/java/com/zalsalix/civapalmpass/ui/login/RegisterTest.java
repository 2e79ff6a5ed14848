/*
 * Robolectric tests of sign-up: sending an SMS code for a new mobile, checking it, filling the
 * profile on RegisterInfoActivity through pickers it starts for a result, and landing on
 * MainNewActivity signed in. Pickers are driven by pick. It takes the info screen's pending
 * request, opens the picker with that same intent, ticks rows, saves, and feeds the picker's
 * result code and intent back to the info screen. Other tests cover a wrong code, missing profile
 * fields, a malformed number, and two multi-pickers open together whose ticks must stay separate.
 */
package com.zalsalix.civapalmpass.ui.login;

import static com.zalsalix.civapalmpass.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.bean.SubjectBean;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The tests expect this number to be absent from the seeded users, and they check server.users
     * and server.codes under it.
     */
    private static final String NEW_MOBILE = "13900000009";

    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /**
     * Opens the register screen and sends a code for NEW_MOBILE. The success toast is awaited, so
     * server.codes holds the code by the time this returns.
     */
    private static RegisterActivity codeSent() {
        RegisterActivity register = Screens.open(RegisterActivity.class);
        Screens.type(register, R.id.edit_user_phone, NEW_MOBILE);
        Screens.click(register, R.id.txtv_send_check_code);
        Screens.awaitToast("发送成功");
        return register;
    }

    /** Runs a picker that RegisterInfoActivity started for a result: ticks the rows and saves. */
    private static void pick(RegisterInfoActivity info, Class<? extends Activity> picker, int... rows) {
        // The shadow records a start for a result in both its result queue and its plain started
        // queue. The second call removes it from the plain queue, so later checks there do not see
        // it.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).getNextStartedActivity();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        // The picker is opened with the request's own intent, so it gets the extras the info
        // screen chose for it, such as its title and type.
        Activity screen = Screens.open(picker, request.intent);
        ListView list = screen.findViewById(R.id.listv_item_choic);
        Screens.await(() -> list.getAdapter() != null);
        for (int row : rows) {
            // A row view is built through the adapter instead of being taken from the ListView,
            // whose rows may not be laid out. Clicking its select area ticks that row.
            list.getAdapter().getView(row, null, list).findViewById(R.id.llayout_item_choic_select).performClick();
        }
        Screens.click(screen, R.id.txtv_save);
        // receiveResult hands the picker's result code and intent to the info screen's
        // onActivityResult, as the system would once the picker finishes.
        shadowOf(info).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void registerVerifyPickAndLandOnMainSignedIn() {
        RegisterActivity register = codeSent();
        Screens.click(register, R.id.text_register_info);
        // The agreement link opens its own screen. The same register instance is used afterwards,
        // so what was typed on it must still be there.
        Screens.follow(register, RegisterAgreementActivity.class);

        // Typed here are the code the backend stored for NEW_MOBILE and the default user's mobile
        // as referee. Both must arrive as extras on RegisterInfoActivity.
        Screens.type(register, R.id.edit_check_code, AppBackend.server.codes.get(NEW_MOBILE));
        Screens.type(register, R.id.edit_referee_phone, Screens.MOBILE);
        Screens.click(register, R.id.login_register_next);
        RegisterInfoActivity info = Screens.follow(register, RegisterInfoActivity.class);
        assertEquals(NEW_MOBILE, info.getIntent().getStringExtra("mobile"));
        assertEquals(Screens.MOBILE, info.getIntent().getStringExtra("refereePhone"));

        Screens.click(info, R.id.txtv_register_info_person_job);
        // Rows are zero-based: row 1 of the post list, row 2 of the area list, rows 0 and 1 of the
        // subjects (shown joined by a comma), and row 2 of the grades.
        pick(info, RegisterItemChoicSingleActivity.class, 1);
        assertEquals("教师", text(info, R.id.txtv_register_info_person_job));
        Screens.click(info, R.id.txtv_register_right_area);
        pick(info, RegisterItemChoicSingleActivity.class, 2);
        assertEquals("广东省", text(info, R.id.txtv_register_right_area));
        Screens.click(info, R.id.txtv_register_select_subject);
        pick(info, RegisterItemChoicMultiActivity.class, 0, 1);
        assertEquals("语文,数学", text(info, R.id.txtv_register_select_subject));
        Screens.click(info, R.id.txtv_register_select_grade);
        pick(info, SelectGradeActivity.class, 2);
        assertEquals("三年级", text(info, R.id.txtv_register_select_grade));

        Screens.type(info, R.id.edit_register_info_name, "李老师");
        Screens.type(info, R.id.edit_register_info_name_school, "育才学校");
        // Submitting creates the user on the server with the typed school and the picked post,
        // then signs in. The token stored in preferences must map to NEW_MOBILE in
        // server.sessions.
        Screens.click(info, R.id.btn_register_go);
        Screens.follow(info, MainNewActivity.class);
        assertEquals("育才学校", AppBackend.server.users.get(NEW_MOBILE).get("orgName").getAsString());
        assertEquals("教师", AppBackend.server.users.get(NEW_MOBILE).get("personalPost").getAsString());
        assertEquals(NEW_MOBILE, AppBackend.server.sessions.get(PreferenceUtils.getPrefString(info, "token", "")));
    }

    @Test
    public void twoMultiPickersOpenAtOnceKeepTheirOwnTicks() {
        // Both pickers are the same activity class. Type 1 lists grades and type 2 lists subjects,
        // as the casts of their results below show.
        RegisterItemChoicMultiActivity grades = Screens.open(RegisterItemChoicMultiActivity.class,
                new Intent().putExtra("title", "选择年级").putExtra("type", 1));
        ListView gradeList = grades.findViewById(R.id.listv_item_choic);
        Screens.await(() -> gradeList.getAdapter() != null);
        RegisterItemChoicMultiActivity subjects = Screens.open(RegisterItemChoicMultiActivity.class,
                new Intent().putExtra("title", "选择科目").putExtra("type", 2));
        ListView subjectList = subjects.findViewById(R.id.listv_item_choic);
        Screens.await(() -> subjectList.getAdapter() != null);

        // A grade row is ticked and saved before the subject picker is touched. The subject result
        // must then hold only its own single tick, not the grade as well.
        gradeList.getAdapter().getView(2, null, gradeList).findViewById(R.id.llayout_item_choic_select).performClick();
        Screens.click(grades, R.id.txtv_save);
        List<?> picked = (List<?>) shadowOf(grades).getResultIntent().getSerializableExtra(RegisterItemChoicMultiActivity.COMM_LIST_KEY);
        assertEquals("三年级", ((GradeBean.GradeInfoBean) picked.get(0)).getGradeName());
        subjectList.getAdapter().getView(0, null, subjectList).findViewById(R.id.llayout_item_choic_select).performClick();
        Screens.click(subjects, R.id.txtv_save);
        picked = (List<?>) shadowOf(subjects).getResultIntent().getSerializableExtra(RegisterItemChoicMultiActivity.COMM_LIST_KEY);
        assertEquals(1, picked.size());
        assertEquals("语文", ((SubjectBean.SubjectInfoBean) picked.get(0)).getClassSubjectName());
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity register = codeSent();
        // Picks a code that cannot match: 111111 if the stored code is 000000, otherwise 000000.
        Screens.type(register, R.id.edit_check_code, "000000".equals(AppBackend.server.codes.get(NEW_MOBILE)) ? "111111" : "000000");
        Screens.click(register, R.id.login_register_next);
        Screens.awaitToast("验证码错误");
        // After the refusal no screen is started, so the user stays on registration.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void missingRequiredFieldsAreRefused() {
        // Opening the info screen directly with only the mobile extra skips the code step. Only
        // the name is typed, so the post, area, subject, grade and school are left empty.
        Intent intent = new Intent();
        intent.putExtra("mobile", NEW_MOBILE);
        RegisterInfoActivity info = Screens.open(RegisterInfoActivity.class, intent);
        Screens.type(info, R.id.edit_register_info_name, "李老师");
        Screens.click(info, R.id.btn_register_go);
        Screens.awaitToast("基本信息尚未填写完成，请\n按页面提示填写！");
        // No user is created for NEW_MOBILE, and no next screen is started.
        assertFalse(AppBackend.server.users.containsKey(NEW_MOBILE));
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
    }

    @Test
    public void sendCodeStaysUsableAfterANumberOfTheWrongForm() {
        RegisterActivity register = Screens.open(RegisterActivity.class);
        // This number has eleven digits like a valid mobile, yet it is refused for its form. The
        // send link must stay clickable for another try.
        Screens.type(register, R.id.edit_user_phone, "12900000009");
        Screens.click(register, R.id.txtv_send_check_code);
        Screens.awaitToast("请输入正确的手机号");
        assertTrue(register.findViewById(R.id.txtv_send_check_code).isClickable());
    }
}
