package com.zalsalix.cclib.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.EncryptUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;

import java.lang.reflect.Modifier;

/**
 * Body of an encrypted call. Retrofit writes a @Body with its declared type, RequestBodyEncrypt,
 * so the JSON sent is only {"content": ...}. setContent(bean) fills content with the encrypted
 * JSON of the whole bean: the subclass's fields plus uId and token (see EncryptUtils).
 */
public class RequestBodyEncrypt {
    /** Includes transient fields, so uId and token go into content but not into the clear body. */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    private String content;
    private transient String uId;
    private transient String token;

    public RequestBodyEncrypt() {
    }

    /**
     * Adds the signed-in user's id and token from the preferences.
     */
    public RequestBodyEncrypt(Context context) {
        uId = PreferenceUtils.getPrefString(context, Constant.USERID, "");
        token = PreferenceUtils.getPrefString(context, Constant.TOKEN, "");
    }

    public void setContent(Object bean) {
        content = EncryptUtils.addSecureToStr(GSON.toJson(bean));
    }
}
