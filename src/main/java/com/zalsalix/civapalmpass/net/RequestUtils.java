/*
 * Builds the app's Retrofit clients and the helpers its requests share. A static initializer makes
 * one Retrofit instance on a fixed base URL, with Gson conversion, RxJava call adapting and an
 * OkHttp client that logs each request and response. createApi caches one API proxy from that
 * instance, and changeApi repoints the shared builder and replaces the cache. getUrlCode makes a
 * fresh set of signing values on each call. handleResult turns a wrapped server reply into either
 * its content or a CommonsError, with the request on the io scheduler and delivery on the Android
 * main thread.
 */
package com.zalsalix.civapalmpass.net;

import android.util.Log;

import com.zalsalix.cclib.net.CommonsError;
import com.zalsalix.cclib.utils.EncryptUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang.RandomStringUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RequestUtils {
    /**
     * Not final because changeApi overwrites it, but the retrofit built when the class loads keeps
     * the URL it had at that time.
     */
    private static String API_BASE_URL = "https://service.example/";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Cached proxy returned by createApi(). It is null until the first call, and changeApi
     * replaces it.
     */
    private static API mApi;
    private static Retrofit.Builder builder;
    private static Retrofit retrofit;

    static{
        builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        retrofit = builder.build();
    }

    /**
     * Creates the proxy on first use only. Once changeApi has run, mApi is already set, so this
     * returns the proxy for the changed URL rather than one built from retrofit.
     */
    public static API createApi() {
        if (mApi == null){
            mApi = retrofit.create(API.class);
        }
        return mApi;
    }

    /**
     * Changes the builder shared with the static block, so every later build from it uses the new
     * URL. The retrofit field stays on the old URL.
     */
    public static API changeApi(String baseUrl) {
        API_BASE_URL = baseUrl;

        builder.baseUrl(baseUrl);
        mApi = builder.build().create(API.class);

        return mApi;
    }

    /**
     * Builds a separate client on the given URL on each call, with the same converter, logging
     * client and adapter. The result is not cached, and mApi is left as it was.
     */
    public static API createApi(Class clazz, String baseUrl) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        return builder.build().create(API.class);
    }

    public static String[] getUrlCode(){
        // Four random characters drawn from letters and digits, taken from the SecureRandom source
        // instead of the library's default one.
        String echostr = RandomStringUtils.random(4, 0, 0, true, true, null, RANDOM);
        // nextInt(9000) yields 0 to 8999, so adding 1000 makes the nonce a four-digit number from
        // 1000 to 9999.
        int randoms = RANDOM.nextInt(9000) + 1000;
        String  nonce = String.valueOf(randoms);

        // The timestamp has second precision and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateNowStr = sdf.format(new Date());

        // The signature joins three MD5 results in the order echostr, timestamp, nonce. The hashes
        // use the plain values, while the query fields carry echostr and the timestamp passed
        // through addSecureToStr.
        String sage = EncryptUtils.MD5(echostr)+EncryptUtils.MD5(dateNowStr)+EncryptUtils.MD5(nonce);
        String urlStr = "signature="+sage +"&echostr="+EncryptUtils.addSecureToStr(echostr)+"&timestamp="+EncryptUtils.addSecureToStr(dateNowStr)+"&nonce="+nonce;
        Log.d("ContentValues", "getUrlCode: " + urlStr);

        // Positions are fixed: 0 is the signature, 1 the processed echostr, 2 the processed
        // timestamp and 3 the plain nonce, so callers must read the fields by index.
        return new String[]{sage,EncryptUtils.addSecureToStr(echostr),EncryptUtils.addSecureToStr(dateNowStr),nonce};
    }

    public static <T> Observable.Transformer<com.zalsalix.cclib.net.Response<T>, T> handleResult() {
        return new Observable.Transformer<com.zalsalix.cclib.net.Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<com.zalsalix.cclib.net.Response<T>> responseObservable) {
                return responseObservable.flatMap(new Func1<com.zalsalix.cclib.net.Response<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(com.zalsalix.cclib.net.Response<T> tResponse) {
                        // A failed reply becomes an error event that carries the server's code and
                        // message, so subscribers receive it in onError rather than as data.
                        if (tResponse.isSuccess()) {
                            return createData(tResponse.getContent());
                        } else {
                            return Observable.error(new CommonsError(tResponse.getReturnNo(), tResponse.getReturnInfo()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits exactly one item, which may be null, and then completes. If the subscriber's onNext or
     * onCompleted throws, the exception is passed to its onError instead of being thrown further.
     */
    private static <T> Observable<T> createData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private static OkHttpClient getOkHttpClient(){
        // At BODY level, the headers and full body of every request and response go to Log.i under
        // the tag httpLog.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("httpLog", "message:" + message);
            }
        });
        interceptor.setLevel(level);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        return builder.build();
    }
}
