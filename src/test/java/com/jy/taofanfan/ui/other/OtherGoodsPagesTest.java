/*
 * Checks the goods detail pages and the two in-app shop browsers against one item that has a
 * coupon and a rebate, and one item that has no rebate. Before each test, rebate data for both
 * items is looked up through RebateManager, so every page opened later finds it. open puts the
 * item id or page address into the intent under the key "" and starts the page through
 * AppRun.open. nextStarted takes the next started activity off the application's queue and checks
 * its class, so each click that starts a page needs exactly one nextStarted call, in order. The
 * browsers are never given real network pages: their WebView client's onPageStarted is called by
 * hand with each address.
 */
package com.jy.taofanfan.ui.other;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;
import com.jy.taofanfan.ui.ware.view.WareDetailActivity;
import com.jy.taofanfan.ui.webbuy.view.WebBuyActivity;
import com.jy.taofanfan.ui.webshop.view.WebShopActivity;
import com.jy.taofanfan.widget.PriceHistoryDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions' goods pages against the stand-in, for the item 600000007919 (129.00, coupon
 * 20, rebate 12%). Their extra keys are hidden strings (decode returns ""), so every extra lands
 * under the one key "": the pages are started with the item id (or page address) there.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherGoodsPagesTest extends AppRun {
    private static final String ITEM = "600000007919";
    /**
     * A goods page address whose id parameter is ITEM, so both browsers show the same rebate as
     * the detail page.
     */
    private static final String PAGE = "https://item.taobao.com/item.htm?id=" + ITEM;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lookUpRebates() throws Exception {
        // A two-slot array lets the lambdas store their results, because a captured local must be
        // effectively final. Slot 0 holds ITEM and slot 1 holds the item without rebate.
        final RebateBean[] bean = new RebateBean[2];
        RebateManager.getInstance().getRebate(ITEM, "taobao", (id, b) -> bean[0] = b);
        RebateManager.getInstance().getRebate("600000055433", "taobao", (id, b) -> bean[1] = b);
        // The wait ends only when both slots are non-null, so the item without rebate must still
        // answer with a bean rather than null.
        waitFor(() -> bean[0] != null && bean[1] != null);
    }

    private <A extends Activity> A open(Class<A> page, String extra) {
        return AppRun.open(page, new Intent(app, page).putExtra("", extra));
    }

    private Intent nextStarted(Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // start or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void itemDetailShowsPricesShopAndLikesAndLeadsToBuyShareAndHistory() throws Exception {
        WareDetailActivity detail = open(WareDetailActivity.class, ITEM);
        View root = detail.findViewById(R.id.ll_root);
        // The real price is the old price less the coupon: 129.00 - 20 = 109.0.
        assertEquals("129.00", text(root, R.id.tv_old_price));
        assertEquals("109.0", text(root, R.id.tv_real_price));
        assertEquals("20", text(root, R.id.tv_coupon));
        // The rebate info joins the amount and the rate with no separator: 12% of 109.0 is 13.08,
        // followed by 12.00.
        assertEquals("13.0812.00", text(root, R.id.tv_rebate_info));
        assertEquals("花间衣橱旗舰店", text(root, R.id.tv_shop_name));
        // The liked goods arrive after the page opens, so the panel is awaited before its list is
        // counted.
        waitFor(() -> detail.findViewById(R.id.ll_like).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) detail.findViewById(R.id.rv_like)).getAdapter().getItemCount() > 0);

        detail.findViewById(R.id.tv_goto_buy).performClick();
        // Only the class of the buy page is checked here, not its extras.
        nextStarted(WebBuyActivity.class);
        detail.findViewById(R.id.tv_goto_share).performClick();
        assertEquals(ITEM, nextStarted(ShareGoodActivity.class).getStringExtra("itemId"));
        detail.findViewById(R.id.tv_history).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PriceHistoryDialog);

        // The twin in the share package works out the price after coupon and rebate.
        com.jy.taofanfan.ui.share.view.WareDetailActivity twin = open(com.jy.taofanfan.ui.share.view.WareDetailActivity.class, ITEM);
        // The twin takes the rebate off as well: 109.0 - 13.08 = 95.92.
        assertEquals("95.92", ((TextView) twin.findViewById(R.id.tv_real_price)).getText().toString());
        // Here the rate comes before the amount, the reverse of the order on the other detail
        // page.
        assertEquals("12.0013.08", ((TextView) twin.findViewById(R.id.tv_rebate_info)).getText().toString());
        twin.findViewById(R.id.tv_goto_share).performClick();
        assertEquals(ITEM, nextStarted(ShareGoodActivity.class).getStringExtra("itemId"));

        // An item without rebate closes the detail page.
        assertTrue(open(WareDetailActivity.class, "600000055433").isFinishing());
    }

    @Test
    public void shopBrowsersShowTheRebateOfTheGoodsPageOpened() throws Exception {
        WebBuyActivity buy = open(WebBuyActivity.class, PAGE);
        // Each browser puts its WebView as the first child of fl_webView.
        WebView web = (WebView) ((ViewGroup) buy.findViewById(R.id.fl_webView)).getChildAt(0);
        // Calling onPageStarted directly with PAGE makes the client handle a goods page without
        // any loading taking place.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_rebate_bar).getVisibility());
        assertEquals("20", ((TextView) buy.findViewById(R.id.tv_coupon)).getText().toString());
        // The rebate bar shows the same 20 coupon and 13.08 rebate as the detail page, because all
        // three come from the one lookup.
        assertEquals("13.08", ((TextView) buy.findViewById(R.id.tv_fan)).getText().toString());
        buy.findViewById(R.id.tv_goto_share).performClick();
        assertEquals(ITEM, nextStarted(ShareGoodActivity.class).getStringExtra("itemId"));
        // Other pages hide the bar; a goods page without rebate says so.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.taobao.com/", null);
        assertEquals(View.GONE, buy.findViewById(R.id.ll_rebate_bar).getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://item.taobao.com/item.htm?id=600000055433", null);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_no_rebate).getVisibility());
        // A goods page without coupon after one with a coupon gives the buy button its label back.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://item.taobao.com/item.htm?id=600000023757", null);
        // The coupon is hidden only after the lookup for the new item answers, so this waits
        // rather than checking at once.
        waitFor(() -> buy.findViewById(R.id.tv_coupon).getVisibility() == View.GONE);
        // The label is read from tv_goto_buy inside the rebate bar and compared with the string
        // resource other_buy.
        assertEquals(app.getString(R.string.other_buy), text(buy.findViewById(R.id.ll_rebate_bar), R.id.tv_goto_buy));

        // The other shop browser asks first, then shows the same bar.
        WebShopActivity shop = open(WebShopActivity.class, PAGE);
        WebView shopWeb = (WebView) ((ViewGroup) shop.findViewById(R.id.fl_webView)).getChildAt(0);
        shadowOf(shopWeb).getWebViewClient().onPageStarted(shopWeb, PAGE, null);
        // WebShopActivity shows its search bar first; the rebate bar appears only after tv_search
        // is tapped.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.fl_search_bar).getVisibility());
        shop.findViewById(R.id.tv_search).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_rebate_bar).getVisibility());
        assertEquals("13.08", ((TextView) shop.findViewById(R.id.tv_fan)).getText().toString());

        // After a goods page with a coupon, one without gives the buy button its label back; after
        // that, the coupon shows again on one with a coupon.
        for (String page : new String[]{"https://item.taobao.com/item.htm?id=600000023757", PAGE}) {
            // Loading the address first keeps the WebView's own address in step with the one
            // handed to onPageStarted.
            shopWeb.loadUrl(page);
            shadowOf(shopWeb).getWebViewClient().onPageStarted(shopWeb, page, null);
            // The search bar comes back for each goods page and must be visible before tv_search
            // is tapped.
            waitFor(() -> shop.findViewById(R.id.fl_search_bar).getVisibility() == View.VISIBLE);
            shop.findViewById(R.id.tv_search).performClick();
            // The page address is the failure message, so a failing round names its page. The
            // coupon should be VISIBLE for PAGE and GONE for 600000023757.
            assertEquals(page, PAGE.equals(page) ? View.VISIBLE : View.GONE, shop.findViewById(R.id.tv_coupon).getVisibility());
            if (!PAGE.equals(page)) {
                assertEquals(app.getString(R.string.other_buy), text(shop.findViewById(R.id.ll_rebate_bar), R.id.tv_goto_buy));
            }
        }
    }
}
