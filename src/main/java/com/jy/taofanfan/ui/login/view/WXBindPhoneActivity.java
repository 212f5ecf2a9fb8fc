package com.jy.taofanfan.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import common.BaseToolbarActivity;

public class WXBindPhoneActivity extends BaseToolbarActivity {

    public static void launch(Context context, String unionId, String wxToken) {
        Intent intent = new Intent(context, WXBindPhoneActivity.class);
        intent.putExtra(StringDecoder.decode(""), wxToken);
        intent.putExtra(StringDecoder.decode(""), unionId);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, StringDecoder.decode(""));
    }

    @Override
    protected void initView() {
        if (getActionBarCompat() != null) {
            getActionBarCompat().ᴵ(true);
            setTitle(StringDecoder.decode(""));
        }

        getContext();
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        setContentView(frameLayout);

        FragmentTransaction trans = getSupportFragmentManager().ˏ();
        Fragment fragment = new WXBindPhoneFragment();
        fragment.setArguments(getIntent().getExtras());
        trans.ᐝ(R.id.fragment_container, fragment);
        trans.ͺ();
    }
}
