/*
 * Help page for automatic buying, with an analytics event each time the page opens. Its two
 * buttons each log their own event and then open a web address: the download URL from
 * ClientConfig, or a fixed decoded address for a video.
 */
package com.jy.taofanfan.ui.mine.view.help;

import android.view.View;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.a.ClientConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 自动购买帮助
 */
public class AutoBuyHelpActivity extends BaseActivity {

    private View tv_down;
    private View tv_video;


    @Override
    protected void initViews() {

        // The title is set only when an action bar exists, together with the up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }
        MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
        setContentView(R.layout.activity_help_vxp);

        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                // The URL is read from ClientConfig on each click, so it reflects whatever the
                // config holds at that moment.
                AppUtil.openWeb(getContext(), ClientConfig.getInstance().getDownloadUrl());
            }
        });

        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                AppUtil.openWeb(getContext(), StringDecoder.decode(""));
            }
        });


    }
}
