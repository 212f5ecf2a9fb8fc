package com.jy.taofanfan.ui.mine.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.libs.util.T;
import com.android.libs.widget.CodeButton;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.MainActivity;

import common.BaseMvpActivity;
import common.BasePresenter;
import common.DelAccountView;
import common.LoginHelper;
import common.UserManager;
import common.DelAccountPresenter;

//注销账号页面
public class DelAccountActivity extends BaseMvpActivity<BasePresenter> implements DelAccountView {
    private CodeButton tv_code, tv_del;
    private TextView bt_cancel;
    private EditText ed_pwd;
    private View ll_1, ll_2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tv_code.cancelCountDown();
        tv_del.cancelCountDown();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DelAccountPresenter();
    }

    @Override
    public void showMessage(String msg) {
        T.show(msg);
    }

    @Override
    public void onDeleteSuccess() {
        T.show(StringDecoder.decode(""));
        UserManager.getInstance().clearUser();
        LoginHelper.logout();
        jumpTo(MainActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delaccount);
        //ActionBar设置
        if (getActionBarCompat() != null) {
            getActionBarCompat().ᴵ(true);
            setTitle(StringDecoder.decode(""));
        }
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消操作
                finish();
            }
        });

        tv_code.startCountDown(5);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                tv_del.startCountDown(5);
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().deleteAccount(ed_pwd.getText().toString());
            }
        });
    }
}
