package com.jy.taofanfan.ui.login.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.model.LoginModel;

/**
 * Binds a phone number to a WeChat login: a code is sent to the phone, then the WeChat ids, the
 * phone and the code log the user in.
 */
public class WXBindPhonePresenter extends BasePresenter<LoginContract.RegisterView> {

    private LoginModel model = new LoginModel();

    public boolean sendCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            T.show("请输入手机号");
            return false;
        }
        getView().showLoading();
        model.sendCode(mobile, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    getView().onCodeSent();
                } else {
                    getView().showError(baseBean.getMsg());
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError("请求失败，请重试");
                getView().hideLoading();
            }
        });
        return true;
    }

    public boolean bindPhone(String unionId, String wxToken, String mobile, String code) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            T.show("请输入手机号和验证码");
            return false;
        }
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
        return true;
    }
}
