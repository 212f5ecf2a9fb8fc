/*
 * Lazily built singleton wrapping one Retrofit ApiService whose OkHttp client passes every request
 * through SignInterceptor. The base URL is read once in the constructor, from the session's vipUrl
 * or a default, so a changed vipUrl only takes effect after reset. subscribe runs a call on the IO
 * scheduler and delivers its results on the Android main thread.
 */
package com.jy.taofanfan.net;

import android.text.TextUtils;

import com.jy.taofanfan.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private ApiService api;

    private static ApiClient instance;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.addInterceptor(new SignInterceptor());
        // vipUrl is a prefix with "v01/account/" appended directly, so without a trailing slash it
        // would run into that path segment.
        String vipUrl = UserSession.getInstance().getVipUrl();
        if (TextUtils.isEmpty(vipUrl)) {
            vipUrl = "https://api.example:8083/";
        }
        String baseUrl = vipUrl + "v01/account/";
        api = new Retrofit.Builder().client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build().create(ApiService.class);

    }

    public static ApiClient getInstance(){
        if (instance==null){
            instance=new ApiClient();
        }

        return instance;
    }

    public <T>void subscribe(Observable<T> observable, Observer<T> observer){
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    public void reset(){
        // Replaces the static instance with a fresh client that reads the current vipUrl;
        // ApiService references fetched earlier keep the old base URL.
        instance=new ApiClient();
    }

    public ApiService getApi() {
        return api;
    }
}
