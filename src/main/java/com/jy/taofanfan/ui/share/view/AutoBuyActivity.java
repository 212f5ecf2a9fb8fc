/*
 * Reads a type and an item id from the launching intent, logs the type as an analytics event, then
 * opens the item through ShopAppOpener; one type shows this activity's own layout behind the shop,
 * the other closes this activity immediately.
 */
package com.jy.taofanfan.ui.share.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.helper.ShopAppOpener;
import com.umeng.analytics.MobclickAgent;

public class AutoBuyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String type = this.getIntent().getStringExtra(StringDecoder.decode(""));
        String itemId = this.getIntent().getStringExtra(StringDecoder.decode(""));

        MobclickAgent.onEvent(this,StringDecoder.decode(""),type);

        // A type matching neither branch leaves the activity open with no content set.
        if (type.equals(StringDecoder.decode(""))) {

            setContentView(R.layout.activity_auto_buy);
            ShopAppOpener.openTaobaoItem(this,itemId);
        } else if (type.equals(StringDecoder.decode(""))) {
            ShopAppOpener.openTaobaoItem(this,itemId);
            // Finishing right after the launch means returning from the shop skips this screen.
            this.finish();
        }
    }
}
