package com.jy.taofanfan.ui.login.presenter;

import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;

/**
 * Binds a phone number to a WeChat login: a code is sent to the phone as on registration, then the
 * WeChat ids, the phone and the code log the user in.
 */
public class WXBindPhonePresenter extends RegisterPresenterImpl {

    public void bindPhone(String unionId, String wxToken, String mobile, String code) {
        getView().showLoading();
        ApiClient.getInstance().subscribe2(ApiClient.getInstance().getApi().bindPhone(unionId, wxToken, mobile, code), new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean bean) {
                if (bean.isSuccess()) {
                    UserSession.getInstance().updateFromLogin(bean);
                    getView().onRegisterSuccess();
                } else {
                    getView().showMessage(bean.getMsg());
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showMessage("请求失败，请重试");
                getView().hideLoading();
            }
        });
    }
}
