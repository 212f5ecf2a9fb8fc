/*
 * Help and feedback hub screen. After inflating its layout and setting the up button and title, it
 * attaches click listeners to four rows. Three of them open a help detail screen through
 * navigateTo; the fourth opens the feedback SDK's screen.
 */
package com.jy.taofanfan.ui.mine.view.help;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.session.UserSession;

public class HelpActivity extends BaseActivity {
	private View fl_rebate, fl_vxp, fl_share, fl_more;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_help);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle("帮助与反馈");
		}

		fl_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nick is set on each tap, just before the feedback screen opens, so it
				// carries the session's display name at that moment rather than one read when this
				// screen was built.
				FeedbackAPI.setUserNick(UserSession.getInstance().getDisplayName());
				FeedbackAPI.openFeedbackActivity();
			}
		});

		fl_rebate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(RebateHelpActivity.class);
			}
		});
		fl_vxp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(VXPHelpActivity.class);
			}
		});
		fl_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(ShareHelpActivity.class);
			}
		});


	}

}
