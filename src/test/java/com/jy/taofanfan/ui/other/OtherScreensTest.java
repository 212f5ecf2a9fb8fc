/*
 * Opens list, help, web and handler screens and checks what each loads and which screen it starts
 * next. openPage sets the screen class on an intent built by the caller, so extras already put on
 * a bare Intent are kept. nextStarted takes the next started intent off the application's queue
 * and returns null if nothing was started. The first test depends on its order: the tap before
 * logIn must lead to LoginActivity, and only the tap after it raises AuthDialog. The second test
 * logs in first because the auth and web pages use the logged-in user's data.
 */
package com.jy.taofanfan.ui.other;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.NoticeActivity;
import com.jy.taofanfan.ui.auth.AuthActivity;
import com.jy.taofanfan.ui.auth.AuthDialog;
import com.jy.taofanfan.ui.footprint.FootprintActivity;
import com.jy.taofanfan.ui.home.view.SuperIntoActivity;
import com.jy.taofanfan.ui.home.view.WMActivity;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.mine.view.help.AuthFAQActivity;
import com.jy.taofanfan.ui.mine.view.help.AutoBuyHelpActivity;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;
import com.jy.taofanfan.ui.order.view.OrderActivity;
import com.jy.taofanfan.ui.share.view.SNWebActivity;
import com.jy.taofanfan.ui.ware.view.ShareHandleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions' list, help and web screens against the stand-in. Their extra keys are
 * hidden strings (decode returns ""), so each is started with its value under the key "".
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppRun {

    private final Application app = RuntimeEnvironment.getApplication();

    private <A extends Activity> A openPage(Class<A> page, Intent intent) {
        return AppRun.open(page, intent.setClass(app, page));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listAndHelpScreensLoadTheirContentAndLeadOn() throws Exception {
        // A home entry's goods list: a tap on an item asks to log in first.
        SuperIntoActivity list = openPage(SuperIntoActivity.class, new Intent().putExtra("", "20002"));
        RecyclerView lv = list.findViewById(R.id.lv);
        // Rows arrive after the screen opens, so the adapter is awaited before row 0 is read.
        waitFor(() -> lv.getAdapter().getItemCount() > 0);
        View item = row(lv, 0);
        // The old price must read as digits, a point and more digits, for example 59.90.
        assertTrue(text(item, R.id.tv_old_price).matches("\\d+\\.\\d+"));
        item.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logged in without Taobao authorisation, the tap asks for it, which opens the auth page.
        logIn("13800000001", "123456");
        item.performClick();
        AuthDialog ask = (AuthDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The auth page is started only after the main looper runs what the click posted, so the
        // looper is idled before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Footprints: the store is named by hidden strings, so the list stays empty.
        FootprintActivity footprints = openPage(FootprintActivity.class, new Intent());
        // With nothing stored, the screen shows its no-data panel, which may appear after the
        // screen opens.
        waitFor(() -> footprints.findViewById(R.id.fl_nodata).getVisibility() == View.VISIBLE);

        // Orders: four tabs, the one asked for shown, and the FAQ behind the menu.
        OrderActivity orders = openPage(OrderActivity.class, new Intent().putExtra("", 2));
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        shadowOf(orders).clickMenuItem(R.id.action_faq);
        assertEquals(OrderFAQActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Auto-buy help: the download link comes from the client config.
        ClientConfig.getInstance().load();
        // The config is loaded in the background; the help screen reads the download address from
        // it, so the address must be non-empty before the screen opens.
        waitFor(() -> !ClientConfig.getInstance().getDownloadUrl().isEmpty());
        openPage(AutoBuyHelpActivity.class, new Intent()).findViewById(R.id.tv_down).performClick();
        // The tap starts an intent whose data is the configured download address.
        assertEquals("http://www.app.example/download/autobuy.apk", nextStarted().getDataString());
    }

    @Test
    public void webAndHandlerScreensDoTheirStep() throws Exception {
        logIn("13800000001", "123456");
        // The notice's keys are hidden strings too, kept as written.
        NoticeActivity notice = openPage(NoticeActivity.class, new Intent().putExtra("AA8SGAM=", "通知").putExtra("GRUB", "维护通知"));
        assertEquals("通知", notice.getTitle().toString());
        // The text view is found again through its root view and must show the second extra.
        assertEquals("维护通知", text(notice.findViewById(R.id.tv_text).getRootView(), R.id.tv_text));

        // The auth page loads the user's auth address; after two visits it goes to the browser.
        AuthActivity auth = openPage(AuthActivity.class, new Intent());
        // The auth page's WebView is given "10001" as its address.
        assertEquals("10001", webOf(auth).getUrl());
        shadowOf(auth).clickMenuItem(R.id.action_help);
        assertEquals(AuthFAQActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Three full create and destroy cycles add visits, so the next open finishes at once and
        // passes the same address on as intent data.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(AuthActivity.class).setup().destroy();
        }
        AuthActivity again = openPage(AuthActivity.class, new Intent());
        assertTrue(again.isFinishing());
        assertEquals("10001", nextStarted().getDataString());

        // The WM page's address ends with the same "10001" value as a query parameter.
        assertTrue(webOf(openPage(WMActivity.class, new Intent())).getUrl().endsWith("=10001"));
        // SNWebActivity loads exactly the address given under the key "".
        assertEquals("https://m.suning.example/", webOf(openPage(SNWebActivity.class, new Intent().putExtra("", "https://m.suning.example/"))).getUrl());

        // Shared text: the action and type it answers are hidden strings, so it only closes.
        ShareHandleActivity share = openPage(ShareHandleActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "连衣裙"));
        assertTrue(share.isFinishing());
        // Nothing is started: the shared text is dropped and the handler only finishes.
        assertNull(nextStarted());
    }

    /**
     * These web screens put their WebView as the first child of the content frame.
     */
    private static WebView webOf(Activity page) {
        return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
