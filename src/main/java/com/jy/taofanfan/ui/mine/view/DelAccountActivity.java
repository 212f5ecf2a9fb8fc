/*
 * Account-deletion screen driven by a presenter. tv_code starts a five-unit countdown when views
 * are set up. Tapping it swaps panel ll_1 for ll_2 and starts the same countdown on tv_del, and
 * tapping tv_del sends the entered password to the presenter. The presenter answers through
 * showMessage or onDeleteSuccess, and onDestroy stops both countdowns.
 */
package com.jy.taofanfan.ui.mine.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.libs.base.MvpActivity;
import com.android.libs.util.T;
import com.android.libs.widget.CodeButton;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.DelAccountPresenter;

//注销账号页面
public class DelAccountActivity extends MvpActivity<MineContract.DelAccountPresenter> implements MineContract.DelAccountView {
    private CodeButton tv_code, tv_del;
    private TextView bt_cancel;
    private EditText ed_pwd;
    private View ll_1, ll_2;

    @Override
    protected void onDestroy() {
        // Either button may still be counting down when the screen closes, so both are cancelled.
        super.onDestroy();
        tv_code.cancelCountDown();
        tv_del.cancelCountDown();
    }

    @Override
    protected MineContract.DelAccountPresenter createPresenter() {
        return new DelAccountPresenter();
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    /**
     * The stored login is cleared and App notified before navigating, so MainActivity is opened
     * only after the session state has changed.
     */
    @Override
    public void onDeleteSuccess() {
        T.show(StringDecoder.decode(""));
        UserSession.getInstance().clearLogin();
        App.onLogout();
        navigateTo(MainActivity.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_delaccount);
        //ActionBar设置
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消操作
                finish();
            }
        });

        // This countdown starts as soon as views are initialised, before the user has tapped
        // anything.
        tv_code.startCountDown(5);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two panels act as steps: the first is hidden as the second appears, and only
                // then does the delete button's countdown begin.
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                tv_del.startCountDown(5);
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text is passed as is, so an empty field reaches the presenter as an
                // empty string.
                getPresenter().deleteAccount(ed_pwd.getText().toString());
            }
        });
    }
}
