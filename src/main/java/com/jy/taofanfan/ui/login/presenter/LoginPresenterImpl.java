/*
 * Handles the login form. It validates phone and password locally, sends them to the server
 * through a fresh LoginModel, and reports back to the view. A successful reply is written into the
 * user session before onLoginSuccess; a rejected reply or a network error becomes a message.
 * Loading is shown before the request and hidden on every outcome.
 */
package com.jy.taofanfan.ui.login.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.model.LoginModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录逻辑处理
 */

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter{

    @Override
    public void login(String mobile, String password) {
        boolean valid = validateLoginInput(mobile, password);
        if (!valid) {
            // Nothing is sent and no loading is shown when validation fails; the toast from the
            // check is the only feedback.
            return;
        }
        getView().showLoading();
        new LoginModel().login(mobile, password, new BaseObserver<LoginBean>(){

            @Override
            public void handleData(LoginBean loginBean) {
                if (loginBean.isSuccess()) {
                    // The session must be updated before onLoginSuccess, which closes this screen
                    // and opens the main one.
                    UserSession.getInstance().updateFromLogin(loginBean);
                    getView().onLoginSuccess();
                }else {
                    getView().showMessage(loginBean.getMsg());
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

    public boolean isPhoneValid(String mobiles) {
        Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public boolean validateLoginInput(String phone, String password){
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            T.show("请输入手机号");
        }else if(!isPhoneValid(phone)){
            result =false;
            T.show("手机号格式不正确");
        }else if (TextUtils.isEmpty(password)) {
            result = false;
            T.show("请输入密码");
        }else if (password.length() < 6) {
            result = false;
            T.show("密码至少6位");
        }
        return result;
    }
}
