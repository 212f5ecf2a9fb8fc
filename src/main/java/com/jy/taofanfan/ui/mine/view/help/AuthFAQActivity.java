/*
 * Static help screen: it inflates activity_auth_faq and enables the up arrow with a decoded title.
 * It records one analytics event each time views are initialised.
 */
package com.jy.taofanfan.ui.mine.view.help;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

public class AuthFAQActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_auth_faq);
        //ActionBar设置
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }
        MobclickAgent.onEvent(this, StringDecoder.decode(""));
    }
}
