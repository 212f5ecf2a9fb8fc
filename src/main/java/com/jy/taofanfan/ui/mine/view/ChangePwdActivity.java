/*
 * Lets the user change a password. The confirm button passes the old and new password text to the
 * presenter. The presenter answers through showWithdrawMessage for messages to toast, or through
 * onWithdrawFinished on success.
 */
package com.jy.taofanfan.ui.mine.view;

import android.view.View;
import android.widget.EditText;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.PasswordPresenter;

public class ChangePwdActivity extends MvpActivity implements MineContract.WithdrawView{
    private View bt_enter;
    private EditText ed_old_pwd;
    private EditText ed_new_pwd;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_pwd);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("修改密码");
        }
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MineContract.WithdrawPresenter) getPresenter()).validateWithdraw(ed_old_pwd.getText().toString(), ed_new_pwd.getText().toString());
            }
        });
    }



    /**
     * The click handler casts getPresenter() to MineContract.WithdrawPresenter, and
     * PasswordPresenter satisfies that through this method's declared return type.
     */
    protected MineContract.WithdrawPresenter createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public void showWithdrawMessage(String message) {
        T.show(message);
    }

    @Override
    public void onWithdrawFinished() {
        T.show("修改成功");
        // The screen closes only on success; messages from showWithdrawMessage leave it open so
        // the user can retry.
        finish();
    }
}
