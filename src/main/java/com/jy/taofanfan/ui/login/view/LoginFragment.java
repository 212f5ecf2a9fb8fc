/*
 * Login tab. On the enter button it hands the raw phone and password to its presenter, and it
 * links to the password-reset screen. On success it closes the hosting activity and opens the main
 * screen; messages from the presenter appear as toasts.
 */
package com.jy.taofanfan.ui.login.view;

import android.view.View;
import android.widget.EditText;

import com.android.libs.base.MvpFragment;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.presenter.LoginPresenterImpl;
import com.jy.taofanfan.ui.main.MainActivity;

public class LoginFragment extends MvpFragment implements LoginContract.LoginView{

    private EditText ed_phone, ed_pwd;
    private View tv_forget, bt_enter;

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_login);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ForgetActivity.class);
            }
        });
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are passed untrimmed; validation happens in the presenter.
                String phone =ed_phone.getText().toString();
                String pwd =ed_pwd.getText().toString();
                login(phone, pwd);
            }
        });
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Override point for a different login presenter; createPresenter returns whatever it gives.
     */
    protected LoginContract.LoginPresenter createLoginPresenter(){
        return new LoginPresenterImpl();
    }

    private void login(String phone, String pwd) {
        ((LoginContract.LoginPresenter)getPresenter()).login(phone, pwd);
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    @Override
    public void onLoginSuccess() {
        // The host activity is finished first, so returning from the main screen does not land on
        // the login tabs.
        getActivity().finish();
        navigateTo(MainActivity.class);
    }
}
