/*
 * Shows the account and security screen, adds the back arrow and title only when an action bar
 * exists, and opens the password change screen when the change-password row is tapped.
 */
package com.jy.taofanfan.ui.mine.view;

import android.view.View;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;

public class AccountActivity extends BaseActivity{

    private View fl_change_pwd;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_account);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("账号与安全");
        }
        fl_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ChangePwdActivity.class);
            }
        });
    }
}
