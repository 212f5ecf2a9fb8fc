/*
 * Runs registration. It validates the phone for a code request, validates phone, code and password
 * for sign-up, and only then calls the model. Both requests show loading and hide it on every
 * outcome. Code-request failures go to showError, so the view can re-enable its code button.
 */
package com.jy.taofanfan.ui.login.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.model.LoginModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册逻辑处理
 */

public class RegisterPresenterImpl extends BasePresenter<LoginContract.RegisterView> implements LoginContract.RegisterPresenter {

    private LoginModel model;

    public RegisterPresenterImpl() {
        model = new LoginModel();
    }

    @Override
    public boolean sendCode(String mobile) {
        boolean valid = validatePhone(mobile);
        if (!valid) {
            return false;
        }
        // Unlike the reset screen, the code request here shows a loading state, which both
        // callbacks clear.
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
        // Returned before the server answers; true tells the fragment to call onRequestStart on
        // its code button.
        return true;
    }

    @Override
    public boolean register(String mobile, String password, String code) {
        boolean valid = validateRegisterInput(mobile, password, code);
        if (!valid) {
            return false;
        }
        getView().showLoading();
        // A new observer is built on each call, so each request holds its own callbacks.
        model.register(mobile, password, code, loginObserver());
        return true;
    }

    /**
     * Registration and the WeChat phone binding both answer a login: it starts the session.
     */
    protected BaseObserver<LoginBean> loginObserver() {
        return new BaseObserver<LoginBean>() {

            @Override
            public void handleData(LoginBean bean) {
                if (bean.isSuccess()) {
                    // The session is filled from the reply before onRegisterSuccess finishes the
                    // activity and opens the main screen.
                    UserSession.getInstance().updateFromLogin(bean);
                    getView().onRegisterSuccess();
                } else {
                    // Server rejections go to showMessage, not showError, so the code button state
                    // is left alone.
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
        };
    }


    public boolean validatePhone(String phone) {
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            T.show("请输入手机号");
        } else if (!isPhoneValid(phone)) {
            result = false;
            T.show("手机号格式不正确");
        }

        return result;
    }

    /**
     * Same order as the reset checks (phone, format, code, password, length); only the first
     * failure is shown.
     */
    public boolean validateRegisterInput(String phone, String password, String code) {
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            T.show("请输入手机号");
        } else if (!isPhoneValid(phone)) {
            result = false;
            T.show("手机号格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            result = false;
            T.show("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            result = false;
            T.show("请输入密码");
        } else if (password.length() < 6) {
            result = false;
            T.show("密码至少6位");
        }
        return result;
    }

    public boolean isPhoneValid(String mobiles) {
        // Eleven digits starting with 1 and then 3 to 9; for example, 15912345678 passes and the
        // 10-digit 1591234567 fails.
        Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
