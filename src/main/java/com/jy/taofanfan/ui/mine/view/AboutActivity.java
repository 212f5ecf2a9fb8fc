/*
 * Sets the layout and turns on the up button when there is an action bar. Then it writes the app
 * name and version into a single text view.
 */
package com.jy.taofanfan.ui.mine.view;

import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.jy.taofanfan.R;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    private TextView tv_version;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("关于");
        }
        // The version name is prefixed with "v" and placed on the line below the app name.
        tv_version.setText(getString(R.string.app_name) + "\nv" + AppUtil.getVName(getContext()));
    }
}
