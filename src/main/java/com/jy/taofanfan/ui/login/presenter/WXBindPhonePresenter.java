/*
 * Reuses RegisterPresenterImpl for sending the code and for loginObserver, and adds only the bind
 * request. The loading indicator is shown before the request, and the answer goes to the same
 * login observer the parent supplies.
 */
package com.jy.taofanfan.ui.login.presenter;

import com.jy.taofanfan.net.ApiClient;

/**
 * Binds a phone number to a WeChat login: a code is sent to the phone as on registration, then the
 * WeChat ids, the phone and the code log the user in.
 */
public class WXBindPhonePresenter extends RegisterPresenterImpl {

    public void bindPhone(String unionId, String wxToken, String mobile, String code) {
        getView().showLoading();
        ApiClient.getInstance().subscribe(ApiClient.getInstance().getApi().bindPhone(unionId, wxToken, mobile, code), loginObserver());
    }
}
