/*
 * Settings screen that binds five rows to their actions. Logout clears the stored session, runs
 * App.onLogout and then opens LoginActivity; every other row simply opens its own screen.
 */
package com.jy.taofanfan.ui.mine.view;

import android.view.View;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.view.LoginActivity;

public class SetActivity extends BaseActivity {
    private View bt_logout;
    private View fl_about;
    private View fl_xp;
    private View fl_user_set;
    private View fl_account_set;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_set);
        // The back arrow and the title are set only when the theme provides an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("设置");
        }
        //退出登录
        bt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared and App.onLogout runs before LoginActivity is opened, so
                // the login screen starts from a logged-out state.
                UserSession.getInstance().clearLogin();
                App.onLogout();
                navigateTo(LoginActivity.class);
            }
        });

        //关于
        fl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(AboutActivity.class);
            }
        });

        fl_xp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(XPModuleActivity.class);
            }
        });

        fl_user_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(PersonActivity.class);
            }
        });
        fl_account_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(AccountActivity.class);
            }
        });
    }
}
