package com.jy.taofanfan.ui.share.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.u107;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

public class AutoBuyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String type = this.getIntent().getStringExtra(StringDecoder.decode(""));
        String itemId = this.getIntent().getStringExtra(StringDecoder.decode(""));

        MobclickAgent.onEvent(this,StringDecoder.decode(""),type);

        if (type.equals(StringDecoder.decode(""))) {

            setContentView(R.layout.activity_auto_buy);
            u107.ˏ(this,itemId);
        } else if (type.equals(StringDecoder.decode(""))) {
            u107.ᐝ(this,itemId);
            this.finish();
        }
    }
}
