package com.jy.taofanfan.ui.mine.view.help;

import android.support.v7.u673;
import android.support.v7.ufe74;
import android.view.View;

import com.android.libs.util.AppUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

/**
 * 自动购买帮助
 */
public class AutoBuyHelpActivity extends ufe74 {

    private View tv_down;
    private View tv_video;


    @Override
    protected void ʻ() {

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
                AppUtil.openWeb(getContext(), u673.ˏ().ʼ());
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
