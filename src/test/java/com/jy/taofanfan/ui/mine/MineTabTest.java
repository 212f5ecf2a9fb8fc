/*
 * Checks the mine tab and the order and wallet screens it links to, under Robolectric with the
 * inherited logIn, waitFor, row and tabList helpers. Each test logs in, builds the screen, and
 * lets the server's answers settle by polling the views or the UserSession singleton; screens
 * opened by a click are read from the application's intent queue. Inside the session amounts are
 * kept in fen (2350 for 23.50), while the screens show yuan with two decimals.
 */
package com.jy.taofanfan.ui.mine;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.util.SPUtil;
import com.google.gson.Gson;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.mine.adapter.OrderAdapter;
import com.jy.taofanfan.ui.mine.view.MoneyHistoryActivity;
import com.jy.taofanfan.ui.mine.view.OrderActivity;
import com.jy.taofanfan.ui.mine.view.PersonActivity;
import com.jy.taofanfan.ui.mine.view.WalletActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab, its order lists and the wallet, through the app's own screens against the stand-in
 * API server, logged in as the seed user 13800000001 (balance 23.50, seven orders, two withdrawals).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppRun {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the helpers in the other test files, this returns the whole intent so its extras and
     * data can be checked; it returns null once nothing is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsTheSessionAndItsEntriesWork() throws Exception {
        logIn("13800000001", "123456");
        // The client config is loaded and waited on first, so the red packet entry already has its
        // text when the tab is drawn.
        ClientConfig.getInstance().load();
        waitFor(() -> !ClientConfig.getInstance().getClientZfb().isEmpty());
        // The balance is zeroed so that 23.50 can appear only after the main screen's refresh has
        // written the session.
        UserSession.getInstance().setMoney(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(2).performClick();
        // Index 2 of the bottom bar is the mine tab; tv_balance exists only after its fragment is
        // attached.
        waitFor(() -> main.findViewById(R.id.tv_balance) != null);
        View mine = main.findViewById(R.id.ll_uesr).getRootView();

        // The main screen's login refresh changes the session; the tab redraws from it.
        waitFor(() -> "23.50".equals(text(mine, R.id.tv_balance)));
        assertEquals("小米粒", text(mine, R.id.tv_user_name));
        // Settled and pending rebate of the own orders plus 10% of the invited users' ones.
        assertEquals("43.55", text(mine, R.id.tv_all_fan));
        // Own orders account for 42.62 settled and 20.83 pending; adding the invitees' 0.93 and
        // 1.71 gives 43.55 and 22.54.
        assertEquals("22.54", text(mine, R.id.tv_wait_fan));

        // The pending-orders entry opens OrderActivity with type 1.
        mine.findViewById(R.id.ll_order_wait).performClick();
        Intent orders = nextStarted();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("type", -1));

        mine.findViewById(R.id.ll_my_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With a zfb account set, the wallet entry opens the wallet. Once the account is blanked,
        // the same entry sends the user to the profile screen with a toast asking them to bind one
        // first.
        UserSession.getInstance().setZfbAccount("");
        mine.findViewById(R.id.ll_my_wallet).performClick();
        assertEquals(PersonActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("请先绑定用于提现的支付宝账号", ShadowToast.getTextOfLatestToast());

        // Red packet: the configured text is copied, the entry hides after 5 s and for the day.
        View packet = mine.findViewById(R.id.fl_zfb);
        packet.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("支付宝搜索 88886666 领红包", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The tap records a nonzero value under zkldata in receive_zkl. The hide is posted on the
        // main looper, so idling five seconds is what makes the entry gone.
        assertTrue(new SPUtil("receive_zkl").getLong("zkldata", 0) > 0);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, packet.getVisibility());

        // QQ group: with no QQ installed the link is only handed to the system.
        nextStarted();
        // The call just above discards any leftover start, so the QQ link's intent is the next one
        // read; it carries the mqqopensdkapi scheme.
        mine.findViewById(R.id.ll_qq).performClick();
        assertEquals("mqqopensdkapi", nextStarted().getData().getScheme());
    }

    @Test
    public void orderTabsShowTheOrdersWithStatusIconAndPrice() throws Exception {
        logIn("13800000001", "123456");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent(app, OrderActivity.class).putExtra("type", 1)).setup().get();
        // Tab 0 lists all seven orders, and each row is checked against its own bean taken from
        // the adapter.
        RecyclerView all = tabList(activity, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 7);
        OrderAdapter adapter = (OrderAdapter) all.getAdapter();
        for (int i = 0; i < 7; i++) {
            OrderBean bean = (OrderBean) adapter.getItem(i);
            View row = row(all, i);
            int code = bean.getPayStatusCode();
            // Status maps to icon as follows: -11 to activist, 1 to fan, 2 to pay, 13 to invalid,
            // and any other code to jiesuan.
            int icon = code == -11 ? R.drawable.icon_order_activist : code == 1 ? R.drawable.icon_order_fan
                    : code == 2 ? R.drawable.icon_order_pay : code == 13 ? R.drawable.icon_order_invalid
                    : R.drawable.icon_order_jiesuan;
            ImageView type = row.findViewById(R.id.iv_order_type);
            assertEquals("status " + code, icon, shadowOf(type.getDrawable()).getCreatedFromResId());
            // Codes 2 and 13 show the total fee string and all others the paid money. The discount
            // is mayPay in fen shown as yuan, so 123 would read 1.23元.
            String price = code == 2 || code == 13 ? bean.getTotalAlipayFeeString() : bean.getPayMoney();
            assertEquals(price + "元", text(row, R.id.tv_price));
            assertEquals(String.format("%.2f元", bean.getMayPay() / 100.0), text(row, R.id.tv_discount));
            // pdd orders get the pdd shop icon and every other channel the tb one, set as the left
            // compound drawable of the shop name.
            int shop = "pdd".equals(bean.getChannel()) ? R.drawable.icon_shop_pdd : R.drawable.icon_shop_tb;
            TextView shopName = row.findViewById(R.id.tv_shop_name);
            assertEquals(shop, shadowOf(shopName.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        // A row that showed a shop icon shows none for an order of another shop.
        View shown = row(all, 0);
        // Rebinding row 0's holder with a vip order checks that binding clears the left drawable
        // rather than keeping the one from the earlier bind.
        adapter.bindItem(0, new Gson().fromJson("{\"channel\":\"vip\",\"payStatusCode\":1}", OrderBean.class),
                all.getChildViewHolder(shown));
        assertNull(((TextView) shown.findViewById(R.id.tv_shop_name)).getCompoundDrawables()[0]);

        // Tabs: rebating (2 and -11), rebated (1, 3, -2), invalid (13).
        int[] counts = {7, 3, 3, 1};
        // Only tabs 1 to 3 are waited on here, since tab 0 was checked above; 3 + 3 + 1 covers all
        // 7 orders. expected is copied out so the lambda captures an effectively final value.
        for (int tab = 1; tab < 4; tab++) {
            RecyclerView list = tabList(activity, tab);
            int expected = counts[tab];
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        }
    }

    @Test
    public void walletRefusesBadAmountsAndAWithdrawalShowsInTheHistory() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<WalletActivity> walletScreen = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = walletScreen.get();
        TextView tip = wallet.findViewById(R.id.tv_money_tip);
        // The tip shows the balance in yuan. Typing 30, which is above 23.50, replaces it with a
        // shortage warning at once, before any tap.
        assertEquals("零钱余额：23.50", tip.getText().toString());
        View enter = wallet.findViewById(R.id.bt_enter);
        // An empty amount is refused as not greater than zero.
        enter.performClick();
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        EditText money = wallet.findViewById(R.id.ed_money);
        money.setText("30");
        assertEquals("余额不足", tip.getText().toString());
        enter.performClick();
        assertEquals("余额不足,请修改", ShadowToast.getTextOfLatestToast());

        // 0.29 yuan is 29 fen (0.29 * 100 is 28.999...).
        money.setText("0.29");
        enter.performClick();
        waitForToast("提现成功");
        assertTrue(wallet.isFinishing());
        // Closed at once, the screen takes its loading dialog with it.
        walletScreen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 2350 fen less 29 leaves 2321.
        waitFor(() -> UserSession.getInstance().getMoney() == 2321);

        MoneyHistoryActivity history = Robolectric.buildActivity(MoneyHistoryActivity.class).setup().get();
        RecyclerView all = tabList(history, 0);
        // Three records in all: the new withdrawal first, then the two seeded ones. Tab 1 holds
        // the two successes and tab 2 the single failed 5.00 one.
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        View first = row(all, 0);
        assertEquals("-0.29", text(first, R.id.tv_money));
        assertEquals("成功", text(first, R.id.tv_state));
        assertEquals("13800000001", text(first, R.id.tv_account));
        RecyclerView success = tabList(history, 1);
        waitFor(() -> success.getAdapter().getItemCount() == 2);
        RecyclerView failed = tabList(history, 2);
        waitFor(() -> failed.getAdapter().getItemCount() == 1);
        assertEquals("失败", text(row(failed, 0), R.id.tv_state));
        assertEquals("-5.00", text(row(failed, 0), R.id.tv_money));

        // With the server gone a pull shows the message and its spinner stops.
        stopServerNow();
        // After stopServerNow the pull's request fails. Once the toast appears, idling two seconds
        // gives the layout time to end its refresh.
        SmartRefreshLayout srl = tabPage(history, 0).findViewById(R.id.srl);
        srl.autoRefresh();
        waitForToast("请求失败，请重试");
        idleFor(2);
        assertFalse(srl.isRefreshing());
    }
}
