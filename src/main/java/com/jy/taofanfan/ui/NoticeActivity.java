/*
 * Shows a notice whose text view is filled from one intent extra. When an action bar exists, it
 * enables up navigation and takes the title from another extra.
 */
package com.jy.taofanfan.ui;

import android.widget.TextView;

import com.android.libs.base.BaseActivity;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;

public class NoticeActivity extends BaseActivity {
	private TextView tv_text;

	@Override
	protected void initViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle(getIntent().getStringExtra(StringDecoder.decode("AA8SGAM=")));
		}
		setContentView(R.layout.activity_notice);
		tv_text.setText(getIntent().getStringExtra(StringDecoder.decode("GRUB")));
	}

}
