/*
 * Shows invitation statistics and offers four ways to share a personal invite link. initViews asks
 * the presenter for counts, and the presenter answers through showCounts or showCountsError. The
 * link is built from the session user's id and reused by WeChat sharing, clipboard copy and the QR
 * code dialog. Each share action also logs an analytics event under its own event name. The
 * history label opens the invitation history screen.
 */
package com.jy.taofanfan.ui.mine.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.AppUtil;
import com.android.libs.util.FormatUtil;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.a.ClipboardWatcher;
import com.jy.taofanfan.helper.QrCodeUtil;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.InvitingPresenter;
import com.jy.taofanfan.widget.ShareWxDialog;
import com.jy.taofanfan.wxapi.WXShareHelper;
import com.umeng.analytics.MobclickAgent;

public class InvitingActivity extends MvpActivity implements MineContract.CountsView{
    private TextView tv_wx;
    private TextView tv_link;
    private TextView tv_qrcode;
    private TextView tv_inviting_number;
    private TextView tv_inviting_money;
    private TextView tv_inviting_wait_money;
    private TextView tv_wxp;
    private TextView tv_inviting_history;

    /**
     * wxTimeline is passed straight to shareWebpage: tv_wx passes false and tv_wxp passes true.
     * initApi runs first on every share, before the page is sent.
     */
    private void shareInvite(boolean wxTimeline){
        WXShareHelper.initApi(getContext());
        // the configured share text holds two parts separated by "##"
        String[] shareText = ClientConfig.getInstance().getShareText().split("##");
        // The first part of the split text goes in as the third argument and the second part as
        // the fourth, so the configured text must contain at least one "##" for both indexes to
        // exist.
        WXShareHelper.shareWebpage(getContext(),
                getInviteUrl(),
                shareText[0],
                shareText[1],
                wxTimeline);
    }

    /**
     * Appends the session user's id as the phone query parameter. Every share path calls this, so
     * all of them carry the same link.
     */
    private String getInviteUrl(){
        return "http://www.app.example/register.html?phone="+UserSession.getInstance().getId();
    }

    /**
     * Amounts arrive in hundredths and are divided by 100.0 before being formatted with two
     * decimals, so a totalMoney of 1234 shows as 12.34. The person count is shown as a plain
     * integer.
     */
    @Override
    public void showCounts(int person, int totalMoney, int pendMoney) {
        tv_inviting_number.setText(person+"");
        tv_inviting_money.setText(FormatUtil.formatDecimal(totalMoney / 100.0,2));
        tv_inviting_wait_money.setText(FormatUtil.formatDecimal(pendMoney / 100.0,2));
    }

    @Override
    public void showCountsError(String message) {
        T.show(message);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_inviting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("邀请好友");
        }
        ((MineContract.CountsPresenter) getPresenter()).loadCounts();
        // The counts request is sent before any listener is set. The numbers reach the screen only
        // through showCounts or showCountsError.
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite(false);
                // The analytics event is logged after the share call, with one event name per
                // channel: inviting_wx, inviting_wxp, inviting_link and inviting_qrcode.
                MobclickAgent.onEvent(getContext(),"inviting_wx");
            }
        });
        tv_wxp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite(true);
                MobclickAgent.onEvent(getContext(),"inviting_wxp");
            }
        });
        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same invite URL the other share paths use, then confirms with a
                // toast.
                ClipboardWatcher.getInstance().copyToClipboard(getInviteUrl());
                T.show("已复制分享链接到剪贴板咯~快去分享吧");
                MobclickAgent.onEvent(getContext(),"inviting_link");
            }
        });
        tv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR code encodes the invite URL at a size of 300dp converted to pixels, and
                // the bitmap is then shown in the share dialog.
                Bitmap bitmap = QrCodeUtil.createQrCode(getInviteUrl(), AppUtil.dp2px(300.0F));
                ShareWxDialog dialog = new ShareWxDialog(getContext(), bitmap);
                dialog.show();
                MobclickAgent.onEvent(getContext(),"inviting_qrcode");
            }
        });
        tv_inviting_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(InvitingHistoryActivity.class);
            }
        });
    }



    protected MineContract.CountsPresenter createPresenter() {
        return new InvitingPresenter();
    }
}
