/*
 * Holds a server reply's content, return code, message and secure field, and overrides the library
 * response's accessors for them. Reading the content has a side effect. When the return code is
 * 0031, it finishes every activity AppManager tracks, starts the login screen, and still returns
 * the content.
 */
package com.zalsalix.civapalmpass.net;

import android.content.Intent;
import android.util.Log;

import com.zalsalix.cclib.utils.AppManager;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;

public class Response<T> extends com.zalsalix.cclib.net.Response {
    private T content;
    private String returnNo;//返回码
    private String returnInfo;//返回信息
    private String secure;

    @Override
    public T getContent() {
        // The check runs on every call, not once per reply, so each read of content from a 0031
        // reply starts the login screen again.
        if ("0031".equals(returnNo)) {//强制退出,回到登录界面
            Log.i("ResponseResponse", "getContent: 0031 0031 0031 -------------------------------------------强制退出");
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(APPApplication.getInstance().getApplication(), LoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            APPApplication.getInstance().getApplication().startActivity(intent);
        }

        return content;
    }

    @Override
    public String getReturnNo() {
        return returnNo;
    }

    @Override
    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    @Override
    public String getReturnInfo() {
        return returnInfo;
    }

    @Override
    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }

    @Override
    public String getSecure() {
        return secure;
    }

    @Override
    public void setSecure(String secure) {
        this.secure = secure;
    }
}
