/*
 * Usage guide for the smart-shopping feature: it sets the up button and title, records a read
 * event, and shows the guide layout. Its one download view hands a fixed file address to
 * AppUtil.openWeb when tapped.
 */
package com.jy.taofanfan.ui.mine.view.help;

import android.view.View;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.jy.taofanfan.R;
import com.umeng.analytics.MobclickAgent;

public class VXPHelpActivity extends BaseActivity {
	private View tv_down;

	@Override
	protected void initViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle("智能购使用说明");
		}
		MobclickAgent.onEvent(getContext(),"read_vxp");
		setContentView(R.layout.activity_help_vxp);

		tv_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address and its query parameters are fixed in this string, so changing the
				// offered file means editing it here.
				AppUtil.openWeb(getContext(),"https://files.git.oschina.net/group1/M00/04/C9/PaAvDFuKYYiAdIl0AGoh8oXMZYA467.apk?token=YOUR_DOWNLOAD_TOKEN&ts=1535795597&attname=VirtualXposed_0.14.5.apk");
			}
		});
	}
}
