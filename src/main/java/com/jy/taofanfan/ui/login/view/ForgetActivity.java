/*
 * Password-reset screen. It reads phone, code and new password from the form, passes them to the
 * presenter, and reacts to its callbacks. The code button moves in steps: onRequestStart when the
 * presenter accepts the number, then onRequestSuccess through onCodeSent or onRequestFailed
 * through showError. A successful reset closes the keyboard and finishes the activity.
 */
package com.jy.taofanfan.ui.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.InputMethodUtil;
import com.android.libs.util.T;
import com.android.libs.widget.CodeButton;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.presenter.ForgetPresenterImpl;

public class ForgetActivity extends MvpActivity implements LoginContract.ForgetView{

    private EditText ed_phone;
    private EditText ed_pwd;
    private EditText ed_yzm;
    private CodeButton tv_code;

    @Override
    protected void initViews() {
        // Title and up arrow are set only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("忘记密码");
        }
        setContentView(R.layout.activity_forget);
        findView(R.id.bt_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone =ed_phone.getText().toString();
                String pwd =ed_pwd.getText().toString();
                String code = ed_yzm.getText().toString();

                // These emptiness checks only pre-empt the presenter, which repeats them and also
                // checks phone format and password length.
                if (TextUtils.isEmpty(phone)) {
                    T.show("请输入手机号");
                    return;
                }else if (TextUtils.isEmpty(code)){
                    T.show("请输入验证码");
                    return;
                }else if (TextUtils.isEmpty(pwd)) {
                    T.show("请输入密码");
                    return;
                }
                submitReset(phone, code, pwd);
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed for the code request but not for the reset, where spaces
                // would fail the presenter's format check.
                String tel =ed_phone.getText().toString().trim();
                requestCode(tel);
            }
        });
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through createForgetPresenter, so a subclass can supply another presenter.
        return createForgetPresenter();
    }

    @Override
    public void onCodeSent() {
        tv_code.onRequestSuccess();
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    protected LoginContract.ForgetPresenter  createForgetPresenter(){
        return new ForgetPresenterImpl();
    }

    /**
     * Argument order differs from the presenter's: code and password swap places here.
     */
    private void submitReset(String phone, String code, String pwd) {
        ((LoginContract.ForgetPresenter)getPresenter()).resetPassword(phone, pwd, code);
    }

    @Override
    public void onResetSuccess() {
        InputMethodUtil.closeInputMethod(this);
        T.show("重置成功");
        this.finish();
    }


    private void requestCode(String tel) {
        boolean success = ((LoginContract.ForgetPresenter)getPresenter()).sendCode(tel);
        if (success) {
            tv_code.onRequestStart();
        }
    }

    @Override
    public void showError(String msg){
        T.show(msg);
        // Any code request that reached the server and failed lands here, so the button leaves its
        // waiting state; locally rejected numbers never started it.
        tv_code.onRequestFailed();
    }


}
