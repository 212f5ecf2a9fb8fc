/*
 * Hosts the phone-binding screen for a union id and token. launch packs both values into the
 * Intent extras, starts the activity and logs an analytics event. initViews builds a bare
 * FrameLayout container and hands those same extras to a WXBindPhoneFragment as its arguments.
 */
package com.jy.taofanfan.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

public class WXBindPhoneActivity extends BaseActivity {

    /**
     * The two extra keys are decoded at runtime. The values pass unchanged into the fragment's
     * arguments in initViews.
     */
    public static void launch(Context context, String unionId, String wxToken) {
        Intent intent = new Intent(context, WXBindPhoneActivity.class);
        intent.putExtra(StringDecoder.decode(""), wxToken);
        intent.putExtra(StringDecoder.decode(""), unionId);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, StringDecoder.decode(""));
    }

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }

        // The container is built in code, not inflated. It must get the fragment_container id
        // before the transaction below targets that id.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        setContentView(frameLayout);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new WXBindPhoneFragment();
        // Passing getExtras() forwards both values put in by launch.
        fragment.setArguments(getIntent().getExtras());
        trans.replace(R.id.fragment_container, fragment);
        trans.commit();
    }
}
