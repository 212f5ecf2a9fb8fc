/*
 * Register tab. It collects phone, password and code, asks the presenter for a code or a
 * registration, and reflects the results. The code button goes through onRequestStart when the
 * presenter accepts the number, then onRequestSuccess or onRequestFailed depending on the server's
 * answer. A separate link opens the user agreement in a web screen. On success it closes the login
 * activity, hides the keyboard and opens the main screen.
 */
package com.jy.taofanfan.ui.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.libs.base.MvpFragment;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.InputMethodUtil;
import com.android.libs.util.T;
import com.android.libs.widget.CodeButton;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.WebActivity;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.presenter.RegisterPresenterImpl;
import com.jy.taofanfan.ui.main.MainActivity;

public class RegisterFragment extends MvpFragment implements LoginContract.RegisterView {

    private EditText ed_phone, ed_pwd, ed_yzm;
    private View tv_user_rule, bt_enter;
    private CodeButton tv_code;

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_register);
        tv_user_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("url", "http://docs.example:8083/tffxy.html");
                bundle.putString("title", "用户协议");
                navigateTo(WebActivity.class, bundle);
                
            }
        });
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString();
                String pwd = ed_pwd.getText().toString();
                String code = ed_yzm.getText().toString();
                // Arguments go as phone, code, password; register reorders them to the presenter's
                // phone, password, code.
                register(phone, code, pwd);
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here, while the register button passes untrimmed text that the
                // presenter's format check rejects if it contains spaces.
                String tel = ed_phone.getText().toString().trim();
                requestCode(tel);
            }
        });
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createRegisterPresenter();
    }

    protected LoginContract.RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenterImpl();
    }

    private void register(String phone, String code, String pwd) {
        ((LoginContract.RegisterPresenter) getPresenter()).register(phone, pwd, code);
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    @Override
    public void onRegisterSuccess() {
        getActivity().finish();
        InputMethodUtil.closeInputMethod(getActivity());
        navigateTo(MainActivity.class);
    }

    @Override
    public void onCodeSent() {
        tv_code.onRequestSuccess();
    }

    private void requestCode(String tel) {
        boolean success = ((LoginContract.RegisterPresenter) getPresenter()).sendCode(tel);
        // onRequestStart is called only after the presenter accepts the phone; a local rejection
        // leaves the button untouched and shows only a toast.
        if (success) {
            tv_code.onRequestStart();
        }
    }

    @Override
    public void showError(String msg) {
        T.show(msg);
        // Reached only for code requests that went out, so the button always has a started request
        // to fail.
        tv_code.onRequestFailed();
    }


}
