/*
 * Drives the Mine tab and the personal-info screen under Robolectric against a backend started
 * before each test. It checks which menu rows each account sees and where they lead, and how sex
 * and avatar changes reach the server. mineTab signs in, opens the main screen, waits for the
 * profile load to store the user detail and only then switches tabs; other test classes reuse it.
 * The avatar tests answer each activity-for-result by hand through answer, then compare the stored
 * picurl preference with the server's user record through uploadedAvatar.
 */
package com.zalsalix.civapalmpass.ui.mine;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Runs before every test, so each test reads a freshly started AppBackend whose server fields
     * (users, sessions, data, files) the assertions inspect.
     */
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /** A signed-in user on the main screen, switched to the Mine tab. */
    public static MainNewActivity mineTab(String mobile) {
        // Clearing the stored detail first means the await below can only succeed once this
        // sign-in's own profile load has stored a new one, not a leftover from an earlier account.
        APPApplication.getInstance().setUserDetailBean(null);
        Screens.signIn(RuntimeEnvironment.getApplication(), mobile);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        // the home tab's profile load writes the stored status: let it land before the next sign-in
        Screens.await(() -> APPApplication.getInstance().getUserDetailBean() != null);
        // The tab is switched only after the profile has landed, so the row visibilities that
        // callers read belong to this account.
        Screens.click(main, R.id.relayout_tab03);
        return main;
    }

    @Test
    public void mineMenuShowsTheRowsTheStatusAllows() {
        // The default account sees the personal wallet row, while the school wallet and study-card
        // rows are gone; the school account below sees the reverse.
        MainNewActivity main = mineTab(Screens.MOBILE);
        assertEquals("王小明", ((TextView) main.findViewById(R.id.text_user_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlayout_my_wallet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlayout_my_school_wallet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlayout_my_studycard).getVisibility());
        // Cleared again so that the wait after opening the wallet tracks the wallet's own profile
        // load rather than the detail already stored.
        APPApplication.getInstance().setUserDetailBean(null);
        Screens.click(main, R.id.rlayout_my_wallet);
        Screens.follow(main, PersonAccountActivity.class);
        // the wallet's own profile load writes the stored status too: let it land before the next sign-in
        Screens.await(() -> APPApplication.getInstance().getUserDetailBean() != null);
        Screens.click(main, R.id.text_user_name);
        Screens.follow(main, PersonalInfoActivity.class);

        // A second sign-in on the same backend; the waits above keep the first account's late
        // profile writes from overwriting this one's status.
        MainNewActivity school = mineTab(Screens.SCHOOL_MOBILE);
        assertEquals(View.GONE, school.findViewById(R.id.rlayout_my_wallet).getVisibility());
        assertEquals(View.VISIBLE, school.findViewById(R.id.rlayout_my_school_wallet).getVisibility());
        assertEquals(View.VISIBLE, school.findViewById(R.id.rlayout_my_studycard).getVisibility());
        Screens.click(school, R.id.rlayout_my_school_wallet);
        Screens.follow(school, PersonAccountActivity.class);
    }

    private static View popupButton(int id) {
        // Uses the application's most recently shown popup, so callers must have just opened one;
        // otherwise this finds an older popup or none.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Answers the screen's latest activity-for-result with this data and returns its intent. */
    private static Intent answer(Activity activity, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the pending for-result request, and also pops the next plain started-activity
        // entry so that queue stays in step, then delivers RESULT_OK with the given data to the
        // requesting activity.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        return request.intent;
    }

    private static String uploadedAvatar(PersonalInfoActivity info, String before) throws Exception {
        // Waits until picurl differs from the value passed in; passing the previous URL lets a
        // second upload be told apart from the first.
        Screens.await(() -> !before.equals(PreferenceUtils.getPrefString(info, "picurl", "")));
        String url = PreferenceUtils.getPrefString(info, "picurl", "");
        // Compares against the Screens.MOBILE record, so this helper fits only tests signed in as
        // that account.
        assertEquals(url, AppBackend.server.users.get(Screens.MOBILE).get("picUrl").getAsString());
        // The URL must actually serve content: at least one byte is read from it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        return url;
    }

    @Test
    public void profileChangesSexAndTheAvatarFromGalleryOrCamera() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        PersonalInfoActivity info = Screens.open(PersonalInfoActivity.class);
        Screens.click(info, R.id.change_sex_rl);
        // The sex chooser is pressed through the same button id that the avatar popup uses for its
        // gallery choice; the label must then read 女 and the server must store "0".
        popupButton(R.id.item_select_head_popup_btn_pick_photo).performClick();
        Screens.await(() -> "女".equals(((TextView) info.findViewById(R.id.sex)).getText().toString()));
        assertEquals("0", AppBackend.server.users.get(Screens.MOBILE).get("sex").getAsString());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Screens.click(info, R.id.change_head_icon_rl);
        popupButton(R.id.item_select_head_popup_btn_pick_photo).performClick();
        // The gallery pick returns a content URI, after which the screen starts a crop request;
        // that crop is answered next with an 8x8 bitmap in the "data" extra, which leads to the
        // upload.
        Intent pick = answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent crop = answer(info, new Intent().putExtra("data", photo));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        String gallery = uploadedAvatar(info, "");
        // After a pause and resume, the avatar view's last image request must carry the uploaded
        // gallery URL as its model.
        getInstrumentation().callActivityOnPause(info);
        getInstrumentation().callActivityOnResume(info);
        assertEquals(gallery, avatarLoaded(info));

        // The camera path needs mounted external storage and the CAMERA permission; its bitmap
        // result must upload a URL different from the gallery one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(info, R.id.change_head_icon_rl);
        popupButton(R.id.item_select_head_popup_take_photo).performClick();
        Intent camera = answer(info, new Intent().putExtra("data", photo));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        uploadedAvatar(info, gallery);
    }

    /** The picture that the avatar view was last asked to load. */
    private static Object avatarLoaded(PersonalInfoActivity info) throws Exception {
        // Reads the view's tag as the image loader's request and pulls its private model field by
        // reflection; this relies on that tag and field name.
        Object request = ((ImageView) info.findViewById(R.id.avatar)).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void cameraOrCropWithoutAPictureOrAPlaceToKeepItUploadsNothing() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        String before = AppBackend.server.users.get(Screens.MOBILE).get("picUrl").getAsString();
        PersonalInfoActivity info = Screens.open(PersonalInfoActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Paired by index with results: first mounted storage with an empty result, then removed
        // storage with a real bitmap.
        String[] storage = {Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED};
        Intent[] results = {new Intent(), new Intent().putExtra("data", photo)};
        for (int i = 0; i < storage.length; i++) {
            ShadowEnvironment.setExternalStorageState(storage[i]);
            Screens.click(info, R.id.change_head_icon_rl);
            popupButton(R.id.item_select_head_popup_take_photo).performClick();
            answer(info, results[i]);
        }
        Screens.click(info, R.id.change_head_icon_rl);
        popupButton(R.id.item_select_head_popup_btn_pick_photo).performClick();
        answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop answer carries no data; across all three rounds the screen must stay open and
        // picUrl must stay unchanged.
        answer(info, new Intent());
        assertFalse(info.isFinishing());
        assertEquals(before, AppBackend.server.users.get(Screens.MOBILE).get("picUrl").getAsString());
    }

    @Test
    public void principalCannotChangeTheAvatar() {
        // The school account gets a toast at the avatar row, and no popup is ever shown.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        PersonalInfoActivity info = Screens.open(PersonalInfoActivity.class);
        Screens.click(info, R.id.change_head_icon_rl);
        assertEquals("校长头像为机构logo，如需修改，请至运营平台", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
