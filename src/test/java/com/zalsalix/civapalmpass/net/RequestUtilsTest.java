/*
 * Tests the client side of the network layer. handleResult must turn a Response envelope into
 * onSuccess with its content when returnNo is 0000, and into onFail with code and message
 * otherwise. DownloadUtils must write the whole file on a background thread even when the reply
 * gives no length.
 */
package com.zalsalix.civapalmpass.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.ResponseBody;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    /**
     * Records what reaches each callback; onFail still calls super so CommonsSubscriber's own
     * failure handling runs as it does in the app.
     */
    static class Recorder extends CommonsSubscriber<String> {
        String content;
        String code;
        String info;

        @Override
        protected void onSuccess(String s) {
            content = s;
        }

        @Override
        public void onFail(String code, String msg) {
            super.onFail(code, msg);
            this.code = code;
            info = msg;
        }
    }

    /**
     * Builds one envelope and passes it through handleResult. It then idles the main looper until
     * either callback has recorded something, so a delivery posted to the main thread is waited
     * for too.
     */
    private static Recorder deliver(String returnNo, String returnInfo, String content) {
        Response<String> response = new Response<>();
        response.setReturnNo(returnNo);
        response.setReturnInfo(returnInfo);
        response.setContent(content);
        Recorder recorder = new Recorder();
        Observable.just(response).compose(RequestUtils.<String>handleResult()).subscribe(recorder);
        Screens.await(() -> recorder.content != null || recorder.code != null);
        return recorder;
    }

    @Test
    public void successPassesTheContentOn() {
        Recorder recorder = deliver("0000", "成功", "payload");
        assertEquals("payload", recorder.content);
        assertNull(recorder.code);
    }

    @Test
    public void downloadWritesOffTheMainThreadAndFinishesWithoutAContentLength() throws Exception {
        AppBackend.start();
        // the file comes back as a chunked body, whose length is unknown (-1)
        Runnable restore = Screens.intercept(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            return response.newBuilder().removeHeader("Content-Length")
                    .body(ResponseBody.create(response.body().contentType(), -1, response.body().source())).build();
        });
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
            Thread[] finished = new Thread[1];
            DownloadUtils.Companion.getInstance().downloadFile(AppBackend.server.base + "files/poster.png", file, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    finished[0] = Thread.currentThread();
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailure(String msg) {
                }
            });
            Screens.await(() -> finished[0] != null);
            assertNotSame(Looper.getMainLooper().getThread(), finished[0]);
            // The written file is as long as the served one, so the write did not stop for want of
            // a length.
            assertEquals(new File("stubs/server/files/poster.png").length(), file.length());
        } finally {
            // Removed in finally so later tests in this JVM get unaltered replies.
            restore.run();
        }
    }

    @Test
    public void anyOtherCodeReachesOnFailWithCodeAndMessage() {
        // Any code other than 0000 ends in onFail; content stays null because onSuccess never ran.
        Recorder recorder = deliver("0031", "登录已失效", "payload");
        assertNull(recorder.content);
        assertEquals("0031", recorder.code);
        assertEquals("登录已失效", recorder.info);
    }
}
