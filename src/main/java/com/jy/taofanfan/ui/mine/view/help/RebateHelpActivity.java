/*
 * Rebate explanation screen with no interaction: it sets the up button and title, shows its
 * layout, and records the "read_rebate1" analytics event each time initViews runs.
 */
package com.jy.taofanfan.ui.mine.view.help;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.umeng.analytics.MobclickAgent;

public class RebateHelpActivity extends BaseActivity {

	@Override
	protected void initViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle("返利说明");
		}
		setContentView(R.layout.activity_help_rebate);

		MobclickAgent.onEvent(getContext(),"read_rebate1");
	}
}
