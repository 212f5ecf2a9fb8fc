/*
 * Shows the order FAQ layout with an up arrow and a title when an action bar exists, and logs an
 * analytics event each time the page opens.
 */
package com.jy.taofanfan.ui.mine.view.help;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单相关帮助
 */
public class OrderFAQActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_faq);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }
        MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
    }
}
