package com.zalsalix.civapalmpass.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.civapalmpass.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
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
    public void anyOtherCodeReachesOnFailWithCodeAndMessage() {
        Recorder recorder = deliver("0031", "登录已失效", "payload");
        assertNull(recorder.content);
        assertEquals("0031", recorder.code);
        assertEquals("登录已失效", recorder.info);
    }
}
