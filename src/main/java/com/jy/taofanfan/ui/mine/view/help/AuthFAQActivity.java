package com.jy.taofanfan.ui.mine.view.help;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import common.BaseToolbarActivity;

public class AuthFAQActivity extends BaseToolbarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_auth_faq);
        //ActionBar设置
        if (getActionBarCompat() != null) {
            getActionBarCompat().ᴵ(true);
            setTitle(StringDecoder.decode(""));
        }
        getContext();
        MobclickAgent.onEvent(this, StringDecoder.decode(""));
    }
}
