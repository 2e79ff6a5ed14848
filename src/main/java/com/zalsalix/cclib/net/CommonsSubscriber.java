package com.zalsalix.cclib.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.AppManager;
import com.zalsalix.cclib.utils.ToastUtils;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Base subscriber for server calls. A value goes to onSuccess. Errors are sorted: a CommonsError
 * (returnNo other than "0000") goes to onFail(returnNo, returnInfo); an HTTP or I/O failure goes to
 * onNetError, which by default reports onFail(Constant.HTTP_ERROR, message); anything else (for
 * example a reply that cannot be read) is reported as onFail(Constant.SYSTEM_ERROR_CODE, message).
 */
public abstract class CommonsSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "CommonsSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CommonsError) {
            CommonsError error = (CommonsError) e;
            onFail(error.getReturnNo(), error.getReturnInfo());
        } else if (e instanceof HttpException || e instanceof IOException) {
            onNetError(e.getMessage());
        } else {
            Log.e(TAG, "onError", e);
            onFail(Constant.SYSTEM_ERROR_CODE, e.getMessage());
        }
    }

    protected abstract void onSuccess(T t);

    /**
     * Shows the server's message on the screen in front.
     */
    public void onFail(String code, String msg) {
        Log.e(TAG, "onFail: " + code + ", " + msg);
        Activity current = AppManager.getAppManager().currentActivity();
        if (current != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(current, msg);
        }
    }

    public void onNetError(String errorMsg) {
        onFail(Constant.HTTP_ERROR, errorMsg);
    }

    /**
     * For a sign-in from another device; MyCommonSubscriber signs out there.
     */
    public void onOtherLogin() {
        Log.e(TAG, "onOtherLogin");
    }
}
