/*
 * Drives the password-reset screen. It validates input on the device, shows a toast for the first
 * problem found, and only then asks the model for a code or a reset. Server replies reach
 * anonymous observers that turn success into onCodeSent or onResetSuccess and any failure into a
 * view message. Reset shows a loading state that both the success path and the error path clear;
 * the code request shows none.
 */
package com.jy.taofanfan.ui.login.presenter;

import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.model.LoginModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码逻辑处理
 */

public class ForgetPresenterImpl extends BasePresenter<LoginContract.ForgetView> implements LoginContract.ForgetPresenter{

    private LoginModel model;

    public ForgetPresenterImpl() {
        model = new LoginModel();
    }

    @Override
    public boolean sendCode(String mobile) {
        boolean valid = validatePhone(mobile);
        if (!valid) {
            return false;
        }
        // Code request failures go to showError rather than showMessage, so the view also resets
        // its code button.
        model.sendCode(mobile, new BaseObserver<BaseBean>(){

            @Override
            public void handleData(BaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    getView().onCodeSent();
                }else {
                    getView().showError(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError("请求失败，请重试");
            }
        });
        // True here only means the request was dispatched; the view uses it to start its code
        // button.
        return true;
    }

    @Override
    public boolean resetPassword(String mobile, String pwd, String code) {
        boolean valid = validateResetInput(mobile,  pwd, code);
        if (!valid) {
            return false;
        }
        getView().showLoading();
        model.resetPassword(mobile, pwd, code, new BaseObserver<BaseBean>(){

            @Override
            public void handleData(BaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    getView().onResetSuccess();
                }else {
                    getView().showMessage(baseBean.getMsg());
                }
                // Hiding after either branch keeps the loading indicator from staying up when the
                // server rejects the reset.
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

    /**
     * Empty is checked before format, so isPhoneValid only sees non-empty text.
     */
    public boolean validatePhone(String phone) {
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            T.show("请输入手机号");
        }else if(!isPhoneValid(phone)){
            result =false;
            T.show("手机号格式不正确");
        }

        return result;
    }

    /**
     * Checks run in order (phone, code, password, then length) and stop at the first failure, so
     * only one toast appears. For example, a valid phone with an empty code and a 5-character
     * password reports only the missing code.
     */
    public boolean validateResetInput(String phone, String password, String code){
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            result = false;
            T.show("请输入手机号");
        }else if(!isPhoneValid(phone)){
            result =false;
            T.show("手机号格式不正确");
        }else if (TextUtils.isEmpty(code)) {
            result = false;
            T.show("请输入验证码");
        }else if (TextUtils.isEmpty(password)) {
            result = false;
            T.show("请输入密码");
        }else if (password.length() < 6) {
            result = false;
            T.show("密码至少6位");
        }
        return result;
    }

    public boolean isPhoneValid(String mobiles) {
        // Eleven digits: a 1, then 3 to 9, then nine more digits. 13812345678 passes, 12812345678
        // fails on its second digit, and a 10-digit number fails on length.
        Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
