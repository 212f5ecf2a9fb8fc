/*
 * Shows shopping pages in a stack of WebViews inside fl_webView and overlays rebate information
 * for the item page on top. Each WebView shares one WebViewClient. A link followed after a page
 * has finished loading pushes a new WebView, and back pops it. When the top page starts loading,
 * its URL is parsed by ItemScriptParser and a rebate is requested from RebateManager with this
 * activity as callback. onRebate then shows one of three mutually exclusive bars, but only if the
 * answer still matches the top page. initViews must build webViews and webViewClient before the
 * first addWebView call.
 */
package com.jy.taofanfan.ui.webshop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.FormatUtil;
import com.android.libs.util.L;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.helper.ItemScript;
import com.jy.taofanfan.helper.ItemScriptParser;
import com.jy.taofanfan.helper.ShopAppOpener;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jy.taofanfan.StringDecoder.decode;

public class WebShopActivity extends BaseActivity implements RebateCallback {

    private FrameLayout fl_search_bar;
    private View ll_rebate_bar;
    private TextView tv_no_rebate;

    private TextView tv_coupon;
    private TextView tv_fan;
    private TextView tv_search;
    private TextView tv_goto_buy;
    private TextView tv_goto_share;
    private FrameLayout fl_webView;
    /**
     * Kept in the same order as fl_webView's children, so a child index and a list index refer to
     * the same page.
     */
    private List<WebView> webViews;
    private WebViewClient webViewClient;
    private FrameLayout fl_progress;
    private String from;
    /**
     * One flag shared by every WebView: any page start clears it and any page finish sets it,
     * whichever view fired.
     */
    private boolean isWebFinish;

    /**
     * The last child added is the visible page; callers rely on initViews having added the first
     * page.
     */
    private WebView getCurrentWebView() {
        int count = fl_webView.getChildCount();
        return (WebView) fl_webView.getChildAt(count - 1);
    }

    private void showSearchBar() {
        hideRebateViews();
        fl_search_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Every show method calls this first, so at most one of the three bars is ever visible.
     */
    private void hideRebateViews() {
        tv_no_rebate.setVisibility(View.GONE);
        ll_rebate_bar.setVisibility(View.GONE);
        fl_search_bar.setVisibility(View.GONE);
    }

    /**
     * URLs matching either prefix group are dropped silently. Anything else is handed to the
     * system as an Intent, and failures such as no matching activity are only printed.
     */
    private void openExternalLink(Context context, String url) {
        if (url.startsWith(decode("")) ||
                url.startsWith(decode("")) ||
                url.startsWith(decode(""))) {
            return;
        }
        if (url.startsWith(decode("")) ||
                url.startsWith(decode("")) ||
                url.startsWith(decode(""))) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The analytics event label joins platform and title, so events can be grouped by both.
     */
    public static void launch(Context context, String platform, String url, String title) {
        Intent intent = new Intent(context, WebShopActivity.class);
        intent.putExtra(decode(""), title);
        intent.putExtra(decode(""), url);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, decode(""), platform + decode("") + title);
    }

    /**
     * Coupon is subtracted first, then commission_rate is read in units of 1/10000, e.g. price
     * 100, coupon 20, rate 1500 gives 80 * 0.15 = 12.0.
     */
    private void showRebateAmount(RebateBean rebateInfo) {
        hideRebateViews();
        tv_no_rebate.setVisibility(View.VISIBLE);
        double price = Double.parseDouble(rebateInfo.getZk_final_price());
        if (rebateInfo.hasCoupon()) {
            double couponPrice = Double.parseDouble(rebateInfo.getCoupon_info());
            price = FormatUtil.formatDouble2(price - couponPrice);
        }
        double rebateAmount = FormatUtil.formatDouble2(price * (rebateInfo.getCommission_rate() / 10000.0));
        tv_no_rebate.setText(decode("") + rebateAmount + decode(""));
        ll_rebate_bar.setVisibility(View.GONE);
    }

    /**
     * An empty or filtered page title keeps the previous title instead of blanking it.
     */
    private void updateTitle(WebView view) {
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title) &&
                !title.equals(decode("")) &&
                !title.startsWith(decode(""))) {
            setTitle(title);
        }
    }

    /**
     * Bars from the previous page are cleared before parsing, so a URL that is not a recognized
     * item page leaves nothing stale on screen. The result arrives later through onRebate.
     */
    private void handleUrlChange(String url) {
        hideRebateViews();
        ItemScript urlInfo = ItemScriptParser.parse(url);
        if (urlInfo == null) {
            return;
        }
        RebateManager.getInstance().getRebate(urlInfo.getItemId(), urlInfo.getPlatform(), this);
    }

    /**
     * Tag is the index before insertion (first page 0), used only in the log lines. Because every
     * view shares webViewClient, each callback must check whether the firing view is the current
     * one. headers may be null.
     */
    private void addWebView(String url, Map<String, String> headers) {
        WebView webView = new WebView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fl_webView.addView(webView, layoutParams);
        webView.setTag(webViews.size());
        webViews.add(webView);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(url, headers);
    }

    private void showEmptyRebate() {
        hideRebateViews();
        tv_no_rebate.setVisibility(View.VISIBLE);
        tv_no_rebate.setText(decode(""));
    }

    /**
     * Called only for the top page after it finishes; the delayed script comes from the same parse
     * as the rebate lookup.
     */
    private void runPageScript(String url) {
        ItemScript urlInfo = ItemScriptParser.parse(url);
        if (urlInfo == null) {
            return;
        }
        getCurrentWebView().evaluateJavascript(urlInfo.getDelayedScript(), null);
    }

    /**
     * Called on every search-bar click; setting the listeners again replaces the previous ones, so
     * repeated clicks do not stack handlers.
     */
    private void bindActions(
            final String itemId,
            final RebateBean rebateInfo) {
        // Cached rebate is removed before branching. For the first two platforms an installed app
        // is opened, otherwise the code falls through to a new in-app page. The next two platforms
        // open a new page at once. The fifth falls through, and unknown platforms do nothing.
        tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), decode(""),
                        rebateInfo.getChannel() + decode("") + from);
                RebateManager.getInstance().remove(itemId);
                String platform = rebateInfo.getChannel();
                if (platform.equals(decode(""))) {
                    if (AppUtil.isInstall(decode(""))) {
                        ShopAppOpener.openPdd(WebShopActivity.this, rebateInfo.getUrl());
                        return;
                    }
                } else if (platform.equals(decode(""))) {
                    if (AppUtil.isInstall(decode(""))) {
                        ShopAppOpener.openJd(getContext(), rebateInfo.getUrl());
                        return;
                    }
                } else if (platform.equals(decode("")) || platform.equals(decode(""))) {
                    addWebView(rebateInfo.getUrl(), null);
                    RebateManager.getInstance().remove(itemId);
                    return;
                } else if (platform.equals(decode(""))) {
                    RebateManager.getInstance().remove(itemId);
                } else {
                    return;
                }
                // app not installed (or platform without app): open the buy link in a new page
                addWebView(rebateInfo.getUrl(), null);
            }
        });

        tv_goto_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareGoodActivity.start(getContext(), itemId, rebateInfo.getChannel());
            }
        });
        // Same price arithmetic as showRebateAmount; the coupon also switches the buy button label
        // and coupon visibility.
        double price = Double.parseDouble(rebateInfo.getZk_final_price());
        if (rebateInfo.hasCoupon()) {
            double couponPrice = Double.parseDouble(rebateInfo.getCoupon_info());
            tv_coupon.setText(rebateInfo.getCoupon_info() + decode(""));
            tv_goto_buy.setText(decode(""));
            tv_coupon.setVisibility(View.VISIBLE);
            price = FormatUtil.formatDouble2(price - couponPrice);
        } else {
            tv_coupon.setVisibility(View.GONE);
            tv_goto_buy.setText(R.string.other_buy);
        }
        double fanPrice = FormatUtil.formatDouble2(price * (rebateInfo.getCommission_rate() / 10000.0));
        tv_fan.setText(decode("") + fanPrice + decode(""));
    }

    private void showRebateBar() {
        hideRebateViews();
        ll_rebate_bar.setVisibility(View.VISIBLE);
    }

    /**
     * The view is detached from the container before destroy, then the rebate request and title
     * are redone for the newly exposed page, because the bars still describe the popped one.
     */
    @Override
    public void onBackPressed() {
        int count = fl_webView.getChildCount();
        if (count > 1) {
            int last = count - 1;
            fl_webView.removeViewAt(last);
            webViews.remove(last).destroy();
            handleUrlChange(getCurrentWebView().getUrl());
            updateTitle(getCurrentWebView());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads only the top page, not the pages under it.
        if (item.getItemId() == R.id.action_refresh) {
            getCurrentWebView().reload();
            return true;
        }
        if (item.getItemId() == R.id.action_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        // Read once per activity; the buy-click analytics event appends it to the platform.
        from = getIntent().getStringExtra(decode(""));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_shop_web);
        webViews = new ArrayList<>();
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                fl_progress.setVisibility(View.GONE);
                isWebFinish = true;
                L.i(decode(""), view.getTag(), url);
                if (decode("").equals(url)) {
                    view.evaluateJavascript(decode(""), null);
                }
                if (url.contains(decode(""))) {
                    view.evaluateJavascript(decode(""), null);
                }
                if (getCurrentWebView().equals(view)) {
                    updateTitle(view);
                    runPageScript(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                L.i(decode(""), view.getTag(), url);
                isWebFinish = false;
                // Background views may still be loading; only the top page drives a new rebate
                // lookup.
                if (getCurrentWebView().equals(view)) {
                    handleUrlChange(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                L.i(decode(""), view.getTag(), url);
                // When the URL matches and the app is installed, login goes through the Kepler web
                // view service. On success the top page is reloaded on the main thread, whatever
                // thread the listener runs on.
                if (url.startsWith(decode("")) && AppUtil.isInstall(decode(""))) {
                    KeplerApiManager.getWebViewService().login(WebShopActivity.this, new LoginListener() {
                        @Override
                        public void authFailed(int code) {
                            L.i(code);
                        }

                        @Override
                        public void authSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCurrentWebView().reload();
                                }
                            });
                        }
                    });
                    return true;
                }
                if (url.startsWith(decode(""))) {
                    Map<String, String> headers = null;
                    // Only URLs containing the marker get a header carrying the current page URL;
                    // others load with null headers.
                    if (url.contains(decode(""))) {
                        headers = new HashMap<>();
                        headers.put(decode(""), view.getUrl());
                    }
                    // Matching suffixes leave the app via AppUtil.openWeb. A new URL after the
                    // page has finished pushes a new page. Redirects during loading, or reloads of
                    // the same URL, stay in the same view.
                    if (url.endsWith(decode(""))) {
                        AppUtil.openWeb(getContext(), url);
                    } else if (isWebFinish && !view.getUrl().equals(url)) {
                        addWebView(url, headers);
                    } else {
                        view.loadUrl(url, headers);
                    }
                } else {
                    openExternalLink(getContext(), url);
                }
                return true;
            }
        };
        addWebView(getIntent().getStringExtra(decode("")), null);
    }

    @Override
    public void onRebate(final String itemId, final RebateBean rebateInfo) {
        // The answer arrives asynchronously and may come after the activity is gone.
        if (isDestroyed()) {
            return;
        }
        // Compared against the top page at answer time, so answers for pages that were popped or
        // navigated away are dropped.
        final ItemScript urlInfo = ItemScriptParser.parse(getCurrentWebView().getUrl());
        if (urlInfo == null) {
            return;
        }
        if (urlInfo.getPlatform().equals(rebateInfo.getChannel()) &&
                itemId.equals(urlInfo.getItemId())) {
            if (rebateInfo.hasRebate()) {
                // Inline-script pages show the amount directly. Other pages first show the search
                // bar, and its click runs the first script before revealing the buy/share bar.
                if (urlInfo.isInlineScript()) {
                    showRebateAmount(rebateInfo);
                } else {
                    showSearchBar();
                    tv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCurrentWebView().evaluateJavascript(urlInfo.getFirstScript(), null);
                            showRebateBar();
                            bindActions(itemId, rebateInfo);
                        }
                    });
                }
            } else {
                showEmptyRebate();
            }
        }
    }
}
