/*
 * Checks both directions of the encrypted exchange with BackendServer. A request body serialized
 * as its declared RequestBodyEncrypt type must be opened by the server into the plain fields plus
 * a token. DecryptFunction must turn an encrypted content string into a LoginBean, and input that
 * is not encrypted into an error.
 */
package com.zalsalix.cclib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalsalix.backend.BackendServer;
import com.zalsalix.cclib.utils.DecryptFunction;
import com.zalsalix.civapalmpass.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class EncryptedCallTest {
    @Test
    public void serverReadsTheEncryptedBodyTheAppSends() throws Exception {
        RequestBean bean = new RequestBean(RuntimeEnvironment.getApplication());
        bean.setMobile("13800000001");
        bean.setPassword("abc123");
        bean.setContent(bean);
        // Retrofit's Gson converter writes the declared @Body type.
        JsonObject sent = new Gson().toJsonTree(bean, RequestBodyEncrypt.class).getAsJsonObject();

        // The body carries a single top-level member, so mobile and password travel only inside
        // it.
        assertEquals(1, sent.size());
        JsonObject read = BackendServer.opened(sent);
        assertEquals("13800000001", read.get("mobile").getAsString());
        assertEquals("abc123", read.get("password").getAsString());
        assertTrue(read.has("token"));
    }

    @Test
    public void decryptFunctionBuildsTheBeanFromEncryptedContent() {
        TestSubscriber<LoginBean> result = new TestSubscriber<>();
        new DecryptFunction<>(LoginBean.class)
                .call(BackendServer.encrypt("{\"userId\":\"10001\",\"token\":\"t-1\"}")).subscribe(result);
        assertEquals("10001", result.getOnNextEvents().get(0).getUserId());
        assertEquals("t-1", result.getOnNextEvents().get(0).getToken());

        TestSubscriber<LoginBean> broken = new TestSubscriber<>();
        new DecryptFunction<>(LoginBean.class).call("bm90IGVuY3J5cHRlZA==").subscribe(broken);
        // A string that encrypt did not produce yields exactly one error event instead of a thrown
        // exception.
        assertEquals(1, broken.getOnErrorEvents().size());
    }
}
