package com.zalsalix.cclib.net;

import android.util.Log;

import com.zalsalix.cclib.Constant;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Base subscriber for server calls. A value goes to onSuccess. Errors are sorted: a CommonsError
 * (returnNo other than "0000") goes to onFail(returnNo, returnInfo); HTTP 401 (the session was
 * taken over by a login elsewhere) goes to onOtherLogin; any other HTTP or I/O failure goes to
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
        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            onOtherLogin();
        } else if (e instanceof HttpException || e instanceof IOException) {
            onNetError(e.getMessage());
        } else {
            Log.e(TAG, "onError", e);
            onFail(Constant.SYSTEM_ERROR_CODE, e.getMessage());
        }
    }

    protected abstract void onSuccess(T t);

    public void onFail(String code, String msg) {
        Log.e(TAG, "onFail: " + code + ", " + msg);
    }

    public void onNetError(String errorMsg) {
        onFail(Constant.HTTP_ERROR, errorMsg);
    }

    public void onOtherLogin() {
        Log.e(TAG, "onOtherLogin");
    }
}
