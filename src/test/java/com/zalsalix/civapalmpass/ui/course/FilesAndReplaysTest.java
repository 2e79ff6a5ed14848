/*
 * Robolectric tests of course 102's two paid extras, its file review and its replays, each checked
 * for one account that owns it and one that does not. An owner goes from the detail screen to a
 * list. A file row routes by type to an image, a document or a video screen, with URLs built from
 * the backend's base. A replay row starts VideoPlayActivity with the session's courseware. A
 * non-owner's tap follows to PayBalanceActivity instead, with goodsType 6 for files and 7 for
 * replays. The player field is read by reflection to check that pausing and resuming puts a new
 * player in place.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.VideoView;

import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The seeded user 10001 has bought course 102's files, the institution account 10002 its replay. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndReplaysTest {
    @Before
    public void backend() throws Exception {
        // The backend must be running before sign-in, because both the session and course 102's
        // ownership data live there.
        AppBackend.start();
    }

    @Test
    public void boughtFilesOpenByTypeAndLockedOnesAreBought() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        CourseNewDetailActivity detail = Courses.detail("102");
        Screens.click(detail, R.id.text_file_review);
        FileReviewActivity files = Screens.follow(detail, FileReviewActivity.class);
        ListView list = files.findViewById(R.id.listv_file_revice_list);
        String base = AppBackend.server.base;
        // performItemClick is given the row index as both position and id. Row 0 is a picture, so
        // it opens the image screen with the file's full URL under KEY_FILE_URL.
        list.performItemClick(null, 0, 0);
        assertEquals(base + "files/handout.png", Screens.follow(files, FileReviewImageActivity.class)
                .getIntent().getStringExtra(FileReviewImageActivity.KEY_FILE_URL));
        list.performItemClick(null, 1, 1);
        // A document is not opened by its own URL. It is wrapped in an external viewer address
        // whose furl parameter is the document's full URL on the backend.
        assertEquals("http://ow365.cn/?i=APP_ID&del=1&n=2&furl=" + base + "files/exercise.docx",
                Screens.follow(files, FileReviewFileActivity.class).getIntent().getStringExtra("key_file_url"));
        list.performItemClick(null, 2, 2);
        FileReviewVideoActivity video = Screens.follow(files, FileReviewVideoActivity.class);
        assertEquals(base + "files/lesson.mp4", video.getIntent().getStringExtra("videoUrl"));
        // The video screen starts playback as soon as it is created, so the shadow VideoView must
        // already report START without any further call.
        assertEquals(ShadowVideoView.START,
                shadowOf((VideoView) video.findViewById(R.id.videoview_video_play)).getCurrentVideoState());

        // The school account has not bought the files, so the same file-review tap goes to payment
        // rather than to the list.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CourseNewDetailActivity locked = Courses.detail("102");
        Screens.click(locked, R.id.text_file_review);
        assertEquals("6", Screens.follow(locked, PayBalanceActivity.class).getIntent().getStringExtra("goodsType"));
    }

    @Test
    public void boughtReplaysPlayAndLockedOnesAreBought() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CourseNewDetailActivity detail = Courses.detail("102");
        Screens.click(detail, R.id.text_video_again);
        CourseVideoBackActivity replays = Screens.follow(detail, CourseVideoBackActivity.class);
        RecyclerView sessions = replays.findViewById(R.id.recycleview_video_back);
        // Sessions arrive asynchronously. Waiting until both rows are attached is needed before
        // child 1 can be read or clicked, since getChildAt returns null for rows not yet laid out.
        Screens.await(() -> sessions.getChildCount() == 2);
        // The row label puts the session number in front of its name. The player title checked
        // below shows the name alone.
        assertEquals("2.第二讲 图形", Courses.text(sessions.getChildAt(1).findViewById(R.id.text_item_video_name)));
        sessions.getChildAt(1).findViewById(R.id.rlayout_item_video_back_play).performClick();
        Intent play = Screens.started(replays);
        CourseDetailBean.LiveVideoBack.CourseWares wares =
                (CourseDetailBean.LiveVideoBack.CourseWares) play.getSerializableExtra(VideoPlayActivity.KEY_INFO);
        assertEquals("80002", wares.getId());
        // Screens.started only captures the intent, so the test runs it through a real lifecycle
        // with buildActivity(...).setup() to get a screen and a player.
        ActivityController<VideoPlayActivity> video = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        assertEquals("第二讲 图形", Screens.text(video.get(), R.id.text_top_title));
        // Leaving the screen releases its player; coming back must play on a new one.
        Object player = player(video.get());
        video.pause().resume();
        // The player read before pause is compared by identity. Resume must leave a non-null
        // player, and it must be a different object from the one that was released.
        assertNotNull(player(video.get()));
        assertNotSame(player, player(video.get()));

        // The default user owns only the files, so the replay tap leads to payment with goodsType
        // 7.
        Screens.signIn(RuntimeEnvironment.getApplication());
        CourseNewDetailActivity locked = Courses.detail("102");
        Screens.click(locked, R.id.text_video_again);
        assertEquals("7", Screens.follow(locked, PayBalanceActivity.class).getIntent().getStringExtra("goodsType"));
    }

    /**
     * Reads the private mVodPlayer field by reflection. If that field is renamed, getDeclaredField
     * throws NoSuchFieldException and the replay test fails.
     */
    private static Object player(VideoPlayActivity activity) throws Exception {
        java.lang.reflect.Field field = VideoPlayActivity.class.getDeclaredField("mVodPlayer");
        field.setAccessible(true);
        return field.get(activity);
    }
}
