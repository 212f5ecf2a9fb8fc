/*
 * A form fragment whose presenter does all the network work. The code button asks the presenter to
 * send a code, and the enter button asks it to bind. The presenter reports back through the
 * RegisterView callbacks below. The WeChat ids are read once, when the views are set up, so the
 * fragment must be created with arguments that hold them.
 */
package com.jy.taofanfan.ui.login.view;

import android.view.View;
import android.widget.EditText;

import com.android.libs.base.MvpFragment;
import com.android.libs.util.InputMethodUtil;
import com.android.libs.util.T;
import com.android.libs.widget.CodeButton;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.login.contract.LoginContract;
import com.jy.taofanfan.ui.login.presenter.WXBindPhonePresenter;
import com.jy.taofanfan.ui.main.MainActivity;

/**
 * Phone and code form that binds a phone number to the WeChat login passed in the arguments.
 */
public class WXBindPhoneFragment extends MvpFragment<WXBindPhonePresenter> implements LoginContract.RegisterView {

    private EditText ed_phone, ed_yzm;
    private View bt_enter;
    private CodeButton tv_code;

    @Override
    protected WXBindPhonePresenter createPresenter() {
        return new WXBindPhonePresenter();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_wx_bind_phone);
        // Both ids are read here once and captured by the enter listener. getArguments() must not
        // be null, and the keys are whatever StringDecoder.decode returns.
        final String unionId = getArguments().getString(StringDecoder.decode(""));
        final String wxToken = getArguments().getString(StringDecoder.decode(""));
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only when sendCode accepts the number; onCodeSent and
                // showError then settle it as success or failure.
                if (getPresenter().sendCode(ed_phone.getText().toString().trim())) {
                    tv_code.onRequestStart();
                }
            }
        });
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is trimmed but the code is sent exactly as typed.
                getPresenter().bindPhone(unionId, wxToken, ed_phone.getText().toString().trim(), ed_yzm.getText().toString());
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    @Override
    public void showError(String msg) {
        T.show(msg);
        // Every error resets the code button, including an error from the bind request.
        tv_code.onRequestFailed();
    }

    @Override
    public void onRegisterSuccess() {
        // The host activity is finished before MainActivity opens, so back does not return to this
        // form.
        getActivity().finish();
        InputMethodUtil.closeInputMethod(getActivity());
        navigateTo(MainActivity.class);
    }

    @Override
    public void onCodeSent() {
        tv_code.onRequestSuccess();
    }
}
