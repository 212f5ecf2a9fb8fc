/*
 * Thin gateway from the login screens to the API client: each method turns its arguments into one
 * server request. It keeps no state beyond the client fetched in the constructor, and it never
 * inspects responses itself.
 */
package com.jy.taofanfan.ui.login.model;

import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;

import io.reactivex.Observable;

/**
 * Each call only builds the request and hands it, with the caller's observer, to subscribe, so
 * results arrive only through that observer.
 */
public class LoginModel {

    private ApiClient api;

    public LoginModel() {
        api = ApiClient.getInstance();
    }

    public void sendCode(String phone, BaseObserver<BaseBean> observer){
        Observable<BaseBean> observable = api.getApi().sendCode(phone);
        api.subscribe(observable, observer);
    }

    public void login(String mobile, String password, BaseObserver<LoginBean> observer){
        Observable<LoginBean> observable = api.getApi().login(mobile, password);
        api.subscribe(observable, observer);
    }

    /**
     * Argument order is mobile, password, code; the presenters pass them in that order.
     */
    public void resetPassword(String mobile, String password, String code, BaseObserver<BaseBean> observer){
        Observable<BaseBean> observable = api.getApi().resetPassword(mobile, password, code);
        api.subscribe(observable, observer);
    }

    public void smsLogin(String mobile, BaseObserver<LoginBean> observer){
        Observable<LoginBean> observable = api.getApi().smsLogin(mobile);
        api.subscribe(observable, observer);
    }

    /**
     * Answers with a LoginBean rather than a BaseBean, so the register presenter can start a
     * session from the reply.
     */
    public void register(String mobile, String password, String code,  BaseObserver<LoginBean> observer){
        Observable<LoginBean> observable = api.getApi().register(mobile, password, code);
        api.subscribe(observable, observer);
    }
}
