/*
 * Shows the user's profile page: avatar, name, rebate totals and balance from UserSession, a
 * status row for the 智能购 module, a once-a-day red-packet entry, and menu rows that open other
 * screens. initViews sets the layout, binds every click handler, fills the user info and asks the
 * presenter to refresh. onResume repeats the status and user refresh each time the page comes
 * back. The fragment registers with UserSession in onCreate and unregisters in onDestroy, so
 * session changes re-run onSessionChanged while it is alive. Order-tab clicks clear all three
 * order dots before opening OrderActivity with a tab index.
 */
package com.jy.taofanfan.ui.mine.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.base.MvpFragment;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.DateUtil;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.helper.AlipayOpener;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.UpdateState;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.MinePresenter;
import com.jy.taofanfan.ui.mine.view.help.HelpActivity;
import com.jy.taofanfan.widget.XposedGuideDialog;

public class MineFragment extends MvpFragment implements UserSession.SessionListener, MineContract.MineView {
    private ImageView iv_user_head;
    private TextView tv_user_name;
    private TextView tv_all_fan;
    private TextView tv_wait_fan;
    private TextView tv_balance;
    private View ll_order_all;
    private View ll_order_wait;
    private View ll_order_fan;
    private View ll_my_wallet;
    private View ll_invite;
    private View ll_use_help;
    private View ll_qq;
    private View ll_set;
    private View ll_uesr;
    private View ll_xp_state;
    private TextView tv_xp_state;
    private ImageView iv_xp_state;
    /**
     * Red-dot badges on the three order tabs; the public setters below toggle them, and any
     * order-tab click hides all three.
     */
    private View iv_order_all_dot;
    private View iv_order_wate_dot;
    private View iv_order_fan_dot;
    /**
     * Entry for the Alipay red-packet code, hidden once it has been used on the current day.
     */
    private View fl_zfb;

    /**
     * Used for both NO_RUN and UPDATE: they share the error icon and warning animation, and the
     * guide dialog receives the state it was opened for. setOnClickListener replaces any listener
     * set on the row by an earlier call.
     */
    private void showXpErrorState(final UpdateState state) {
        iv_xp_state.setImageResource(R.drawable.ic_error_black_24dp);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.module_warning);
        iv_xp_state.startAnimation(animation);

        ll_xp_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XposedGuideDialog dialog = new XposedGuideDialog(getContext(), state);
                dialog.show();
            }
        });
    }

    private void showRedPacketEntry() {
        // The last click time is stored under zkldata in the receive_zkl preferences. A default of
        // 0 falls on a past day, so on first run the entry is shown.
        final SPUtil spUtil = new SPUtil("receive_zkl");
        long zkldata = spUtil.getLong("zkldata", 0);
        if (DateUtil.isSameDay(zkldata, System.currentTimeMillis())) {
            fl_zfb.setVisibility(View.GONE);
        } else {
            // Not yet used today: the entry stays visible, and a click hands the configured client
            // code to AlipayOpener, shows a hint to search the code, hides the entry 5000 ms later
            // and records the click.
            fl_zfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlipayOpener.copyAndOpenAlipay(getActivity(), ClientConfig.getInstance().getClientZfb());
                    T.show("搜索口令即可领红包");
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl_zfb.setVisibility(View.GONE);
                        }
                    }, 5000);
                    // Saved at click time, not after the delay, so leaving the page within the 5
                    // seconds still counts the day as used and the next initViews that day hides
                    // the entry at once.
                    spUtil.put("zkldata", System.currentTimeMillis());
                }
            });
        }
    }

    private void showXpRunningState() {
        // Unlike the error state, the running state's row click only shows a toast.
        iv_xp_state.setImageResource(R.drawable.xp_runing);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.module_runing);
        // Overrides any interpolator from the animation resource so the animation runs at a
        // constant rate.
        animation.setInterpolator(new LinearInterpolator());
        iv_xp_state.startAnimation(animation);

        ll_xp_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.show("智能购自动返利中~~");
            }
        });
    }

    public void setAllOrderDotVisible(boolean show) {
        iv_order_all_dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setWaitOrderDotVisible(boolean show) {
        iv_order_wate_dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFanOrderDotVisible(boolean show) {
        iv_order_fan_dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        // The layout is set before anything touches the view fields below.
        setContentView(R.layout.fragment_mine);

        //显示领取口令红包按钮
        showRedPacketEntry();

        tv_all_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // One listener serves all three tabs and tells them apart by view id.
        OrderTabClickListener orderListener = new OrderTabClickListener();
        ll_order_all.setOnClickListener(orderListener);
        ll_order_wait.setOnClickListener(orderListener);
        ll_order_fan.setOnClickListener(orderListener);

        // The menu rows also share one listener, which maps each row id to the screen to open.
        MenuClickListener menuListener = new MenuClickListener();
        ll_uesr.setOnClickListener(menuListener);
        ll_my_wallet.setOnClickListener(menuListener);
        ll_use_help.setOnClickListener(menuListener);
        ll_invite.setOnClickListener(menuListener);
        ll_set.setOnClickListener(menuListener);

        //加QQ群
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = "YOUR_QQ_GROUP_KEY";
                openQqGroup(key);
            }
        });

        //更新用户信息
        onSessionChanged();

        ((MineContract.MinePresenter) getPresenter()).refresh();
    }

    /****************
     *
     * 发起加QQ群流程
     *
     * @param key 加群链接中的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean openQqGroup(String key) {
        // The key is appended to the end of the URL-encoded link carried in the mqqopensdkapi URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws, for example ActivityNotFoundException, when no installed app
        // handles this scheme; that case is reported as false instead of crashing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }



    /**
     * The state is read from the presenter on every call. The old animation is cleared first
     * because both show methods start a new one on the same icon.
     */
    public void refreshXpState() {
        iv_xp_state.clearAnimation();
        UpdateState state = ((MineContract.MinePresenter) getPresenter()).getRunState();
        switch (state) {
            case NO_RUN:
                tv_xp_state.setText("智能购未启动");
                tv_xp_state.setTextColor(0xFFFF0000);
                showXpErrorState(state);
                break;
            case RUN:
                tv_xp_state.setText("智能购运行中");
                tv_xp_state.setTextColor(0xFF209625);
                showXpRunningState();
                break;
            // UPDATE keeps the running text and green colour but uses the error icon, warning
            // animation and guide dialog on click.
            case UPDATE:
                tv_xp_state.setText("智能购运行中");
                tv_xp_state.setTextColor(0xFF209625);
                showXpErrorState(state);
                break;
        }
    }

    protected MineContract.MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate and removed in onDestroy, so the singleton does not keep calling this
        // fragment after it is destroyed.
        UserSession.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume so the page picks up changes made while another
        // screen was in front.
        refreshXpState();
        onSessionChanged();
    }

    /**
     * Also called directly from initViews and onResume. It only reads from UserSession, so extra
     * calls just rebind the same values.
     */
    @Override
    public void onSessionChanged() {
        //用户信息
        ImageLoader.loadCircle(Glide.with(this),
                iv_user_head,
                UserSession.getInstance().getUserIconUrl(),
                R.drawable.icon_nologin_header);
        tv_user_name.setText(UserSession.getInstance().getDisplayName());

        //累计返利
        tv_all_fan.setText(UserSession.getInstance().getMoneyBakeText());
        //待返利
        tv_wait_fan.setText(UserSession.getInstance().getNeedBackMoneyText());
        //零钱余额
        tv_balance.setText(UserSession.getInstance().getMoneyText());

    }

    public class OrderTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Tab index sent to OrderActivity under "type": 0 all, 1 waiting, 2 rebated; an id not
            // listed keeps 0.
            int tab = 0;
            switch (view.getId()) {
                case R.id.ll_order_all:
                    tab = 0;
                    break;
                case R.id.ll_order_wait:
                    tab = 1;
                    break;
                case R.id.ll_order_fan:
                    tab = 2;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", tab);
            // All three dots are cleared whichever tab was clicked.
            setAllOrderDotVisible(false);
            setFanOrderDotVisible(false);
            setWaitOrderDotVisible(false);
            navigateTo(OrderActivity.class, bundle);
        }
    }

    public class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Class type = null;
            switch (view.getId()) {
                case R.id.ll_uesr:
                    type = PersonActivity.class;
                    break;
                case R.id.ll_my_wallet:
                    // Withdrawal needs a bound Alipay account: with an empty account the user is
                    // sent to PersonActivity with a hint instead of the wallet.
                    if (TextUtils.isEmpty(UserSession.getInstance().getZfbAccount())) {
                        type = PersonActivity.class;
                        T.show("请先绑定用于提现的支付宝账号");
                    } else {
                        type = WalletActivity.class;
                    }
                    break;
                case R.id.ll_set:
                    type = SetActivity.class;
                    break;
                case R.id.ll_invite:
                    type = InvitingActivity.class;
                    break;
                case R.id.ll_use_help:
                    type = HelpActivity.class;
                    break;

            }
            navigateTo(type);
        }
    }
}
