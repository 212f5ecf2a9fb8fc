package com.jy.taofanfan.ui;

import android.support.v7.ufe74;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;

public class NoticeActivity extends ufe74 {
	private TextView tv_text;

	@Override
	protected void ʻ() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle(getIntent().getStringExtra(StringDecoder.decode("AA8SGAM=")));
		}
		setContentView(R.layout.activity_notice);
		tv_text.setText(getIntent().getStringExtra(StringDecoder.decode("GRUB")));
	}

}
