/*
 * Explanation screen for share-to-earn: it sets the up button and title, records the "read_share"
 * analytics event, then shows its static layout.
 */
package com.jy.taofanfan.ui.mine.view.help;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.umeng.analytics.MobclickAgent;

public class ShareHelpActivity extends BaseActivity {

	@Override
	protected void initViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle("分享赚说明");
		}

		MobclickAgent.onEvent(getContext(),"read_share");
		setContentView(R.layout.activity_help_share);
	}
}
