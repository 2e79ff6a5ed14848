package com.zalsalix.cclib.utils;

import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * For flatMap after RequestUtils.handleResult() on an encrypted reply: decrypts the reply's
 * content (see EncryptUtils) and builds the given bean class from the JSON with Gson. A content
 * that cannot be decrypted or read ends the stream with that error.
 */
public class DecryptFunction<T> implements Func1<String, Observable<T>> {
    private final Class<T> clazz;

    public DecryptFunction(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Observable<T> call(String content) {
        try {
            return Observable.just(new Gson().fromJson(EncryptUtils.decryptObject(content), clazz));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
