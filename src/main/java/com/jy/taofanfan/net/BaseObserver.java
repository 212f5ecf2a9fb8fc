/*
 * Base RxJava observer that forwards each item to handleData and, on connection failures, switches
 * the client back to the default server. onSubscribe and onComplete do nothing, so subclasses only
 * implement handleData.
 */
package com.jy.taofanfan.net;

import com.android.libs.util.L;

import com.jy.taofanfan.session.UserSession;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

public abstract class BaseObserver<T> implements Observer<T> {


    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        L.i("onError", e);
        // On network failures, clear the custom server address and rebuild the client with the default one
        if (e.getClass().equals(UnknownHostException.class) || e.getClass().equals(ConnectException.class)) {
            // Only exact UnknownHostException and ConnectException classes trigger this, not their
            // subclasses; vipUrl must be cleared before reset because the new ApiClient reads it
            // in its constructor.
            UserSession.getInstance().setVipUrl("");
            ApiClient.getInstance().reset();
        }
    }

    @Override
    public void onNext(T t) {
        handleData(t);
    }

    @Override
    public void onComplete() {

    }

    public abstract void handleData(T t);

}
