/*
 * Runs an in-app shopping browser: it stacks WebViews in a FrameLayout, with the topmost one as
 * the current page, and shows rebate and coupon information for the item that page displays. The
 * shared WebViewClient sends each navigation one of four ways: a login through KeplerApiManager,
 * an in-place load, a new stacked WebView, or an external app. When a page in the current view
 * starts loading, startRebateQuery tags that view with its URL and asks RebateManager for a
 * rebate, and onRebate later shows the result only if it still matches the tag. When a page
 * finishes, its title is applied and parsed scripts are run in it after a delay; back navigation
 * goes through page history first and then pops stacked views.
 */
package com.jy.taofanfan.ui.webbuy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.L;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.dao.RebateDBHelp;
import com.jy.taofanfan.helper.ItemScript;
import com.jy.taofanfan.helper.ItemScriptParser;
import com.jy.taofanfan.helper.PriceCalculator;
import com.jy.taofanfan.helper.PriceInfo;
import com.jy.taofanfan.helper.ShopAppOpener;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jy.taofanfan.StringDecoder.decode;

public class WebBuyActivity extends BaseActivity implements RebateCallback {

    /**
     * Chrome and view clients are each created once in initViews and shared by every stacked
     * WebView, so their callbacks must check which view fired them.
     */
    private WebChromeClient webChromeClient;
    private RebateDBHelp rebateDBHelp;
    private WebViewClient webViewClient;
    /**
     * Mirrors the children of fl_webView in the same order; every add and remove touches both at
     * the same index so that webViews.remove(count - 1) destroys the view just detached.
     */
    private List<WebView> webViews;
    private ProgressBar pb_web;
    /**
     * Source label from the launching intent, appended to analytics event values.
     */
    String from;
    private FrameLayout fl_webView;
    private View ll_rebate_bar;
    private TextView tv_no_rebate;
    private TextView tv_goto_buy;
    private TextView tv_goto_share;
    private TextView tv_coupon;
    private TextView tv_fan;
    /**
     * One flag shared by all stacked views: it is cleared on any page start and set on page
     * finish, and shouldOverrideUrlLoading only opens a new stacked view when it is set.
     */
    private boolean isWebFinish;
    /**
     * Opens the browser with shouldRedirect false, so openExternalUrl reads its boolean extra as
     * false and keeps blocking its listed schemes.
     */
    public static void open(Context context, String title, String targetUrl, String from) {
        openWithOptions(context, title, targetUrl, from, false);
    }

    /**
     * Stores from, the target URL and shouldRedirect as intent extras under decoded keys, then
     * logs an analytics event whose value is the title, a decoded separator and from.
     */
    public static void openWithOptions(Context context, String title, String targetUrl, String from, boolean shouldRedirect) {
        Intent intent = new Intent(context, WebBuyActivity.class);
        intent.putExtra(decode(""), from);
        intent.putExtra(decode(""), targetUrl);
        intent.putExtra(decode(""), shouldRedirect);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, decode(""), title + decode("")+from);
    }

    @Override
    protected void initViews() {
        // Builds the state the page callbacks depend on: the footprint store, the from label, the
        // two shared clients, and finally the first WebView loaded with the URL from the intent.
        rebateDBHelp = new RebateDBHelp(getContext());
        from = getIntent().getStringExtra(decode(""));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setContentView(R.layout.activity_web_buy);

        webViews = new ArrayList<>();

        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // URLs with this prefix return before isWebFinish is set, so their load neither
                // allows stacking nor runs any script.
                if (url.startsWith(decode(""))) return;
                isWebFinish =true;
                L.i(decode(""), url);
                // The five checks are independent, so a URL containing several markers queues
                // several scripts, each run one second later on the view that finished.
                if (url.contains(decode("")))
                    evaluateDelayed(decode(""), view);
                if (url.contains(decode("")))
                    evaluateDelayed(decode(""), view);
                if (url.contains(decode("")))
                    evaluateDelayed(decode(""), view);
                if (url.contains(decode("")))
                    evaluateDelayed(decode(""), view);
                if (url.contains(decode("")))
                    evaluateDelayed(decode(""), view);

                //执行脚本
                if (getCurrentWebView().equals(view)) {
                    updateTitle(view);
                    injectRebateScript(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                L.i(decode(""), url);
                // Resetting here means a navigation raised while a page is still loading, such as
                // a redirect, is loaded in place instead of opening a new stacked view.
                isWebFinish = false;
                if (getCurrentWebView().equals(view)) {
                    startRebateQuery(url);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the activity is destroyed every navigation is consumed so nothing loads.
                if(isDestroyed())return true;
                L.i(decode(""), url);
                // With the required app installed, this prefix starts a KeplerApiManager login
                // instead of loading; on success the current view reloads on the UI thread, and a
                // failure is only logged.
                if (url.startsWith(decode("")) && AppUtil.isInstall(decode(""))) {
                    KeplerApiManager.getWebViewService().login(WebBuyActivity.this, new LoginListener() {
                        @Override
                        public void authFailed(int errCode) {
                            L.i(errCode);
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

                // URLs containing this marker are swallowed: returning true without loading
                // cancels the navigation.
                if (url.contains(decode("")))
                    return true;

                if (url.startsWith(decode(""))) {
                    // Headers stay null unless the URL carries the marker, in which case the
                    // current page URL is sent under a decoded header key.
                    Map<String, String> headers = null;
                    if (url.contains(decode("")) ) {
                        headers = new HashMap<>();
                        headers.put(decode(""), view.getUrl());
                    }
                    if (url.endsWith(decode(""))){
                        AppUtil.openWeb(getContext(),url);
                        return true;
                    }

                    // A new view is pushed only when the page has finished, the target differs
                    // from the current URL and lacks the excluded prefix; otherwise returning
                    // false lets this view load it in place.
                    if (isWebFinish && !view.getUrl().equals(url) && !url.startsWith(decode(""))) {
                        addWebView(url, headers);
                        return true;
                    }
                    return false;
                }

                // Every URL that fails the web-prefix check is handed to openExternalUrl, which
                // may launch another app or drop it.
                openExternalUrl(getContext(), url);
                return true;
            }
        };


        webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hiding waits 500 ms and checks the bar again, so a new load that resets progress
                // in that window keeps it visible.
                if (newProgress == 100) {
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pb_web.getProgress() == 100)
                                pb_web.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    pb_web.setVisibility(View.VISIBLE);
                }
                pb_web.setProgress(newProgress);
            }
        };

        // The first WebView goes on only after both clients exist, because addWebView attaches
        // them before loading.
        addWebView(getIntent().getStringExtra(decode("")), null);
    }

    /**
     * When a rebate for this item is already cached, an inline-script item asks RebateManager
     * again with this activity as callback, while any other item runs its first script at once;
     * the delayed script runs 500 ms later either way.
     */
    private void injectRebateScript(String url) {
        final ItemScript script = ItemScriptParser.parse(url);
        if (null == script) return;

        RebateBean cache = RebateManager.getInstance().getCached(script.getItemId());
        if (null != cache) {
            if (script.isInlineScript()) {
                RebateManager.getInstance().getRebate(script.getItemId(), script.getPlatform(), WebBuyActivity.this);
            } else {
                getCurrentWebView().evaluateJavascript(
                        script.getFirstScript(), null);
            }
        }

        getCurrentWebView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getCurrentWebView is read when the runnable fires, so if a view was pushed in
                // those 500 ms the script runs in the new top view.
                getCurrentWebView().evaluateJavascript(
                        script.getDelayedScript(), null);
            }
        }, 500);
    }

    private void startRebateQuery(String url) {
        // Old rebate UI is hidden before parsing, so a URL that is not an item page leaves no bar
        // from the previous item.
        hideRebateViews();

        final ItemScript script = ItemScriptParser.parse(url);
        if (null == script) return;
        // The tag records which URL this query belongs to; onRebate parses it again to reject
        // results that arrive for a page no longer shown.
        getCurrentWebView().setTag(url);
        RebateManager.getInstance().getRebate(script.getItemId(), script.getPlatform(), this);
    }

    /**
     * Pops the topmost view from the layout and the mirror list and destroys it; with no children
     * it does nothing.
     */
    final void removeCurrentWebView() {
        int count = fl_webView.getChildCount();
        if (count > 0) {
            fl_webView.removeViewAt(count - 1);
            webViews.remove(count - 1).destroy();
        }
    }

    private void updateTitle(WebView view) {
        String title = view.getTitle();
        // Empty titles, and titles equal to or starting with decoded placeholders, keep the
        // previous title.
        if (!TextUtils.isEmpty(title) && !title.equals(decode("") ) && !title.startsWith(decode(""))) {
            setTitle(title);
        }
    }

    private void openExternalUrl(Context context, String url) {
        // Unless the intent allows it, these schemes are not handed to other apps
        if (!getIntent().getBooleanExtra(decode(""), false) && (url.startsWith(decode(""))
                || url.startsWith(decode(""))
                || url.startsWith(decode(""))
                || url.startsWith(decode(""))
                || url.startsWith(decode(""))
                || url.startsWith(decode(""))
                || url.startsWith(decode("")))) {
            return;
        }
        // Launch errors, for example no app handling the URI, are caught and printed, so the
        // navigation is simply dropped.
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
     * Shows the purchase bar with coupon and rebate amounts; its buy button either opens a shop
     * app through ShopAppOpener or replaces the top WebView with the item's URL.
     */
    private void showRebateBar(final String itemId, final RebateBean good) {
        hideRebateViews();
        ll_rebate_bar.setVisibility(View.VISIBLE);
        tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), decode(""), good.getChannel() + decode("") + from);
                // The item is removed from RebateManager before leaving, whichever way the
                // purchase is opened.
                RebateManager.getInstance().remove(itemId);
                String platform = good.getChannel();
                if (platform.equals(decode(""))) {
                    if (AppUtil.isInstall(decode(""))) {
                        ShopAppOpener.openJd(WebBuyActivity.this, good.getUrl());
                        return;
                    }
                } else if (platform.equals(decode(""))) {
                    // The login check ends the same way on both callbacks, back on the UI thread:
                    // the top view is replaced with the item URL, except that an error with the
                    // app installed opens the app instead.
                    KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                        @Override
                        public boolean onDateCall(int i, String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeCurrentWebView();
                                    addWebView(good.getUrl(), null);
                                }
                            });

                            return false;
                        }

                        @Override
                        public boolean onErrCall(int i, String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppUtil.isInstall(decode(""))) {
                                        ShopAppOpener.openJd(WebBuyActivity.this, good.getUrl());
                                        return;
                                    }
                                    removeCurrentWebView();
                                    addWebView(good.getUrl(), null);
                                }
                            });

                            return false;
                        }
                    });
                    return;
                } else if (platform.equals(decode(""))) {
                    if (AppUtil.isInstall(decode(""))) {
                        ShopAppOpener.openJd(getContext(), good.getUrl());
                        return;
                    }
                } else if (platform.equals(decode(""))) {
                    if (AppUtil.isInstall(decode(""))) {
                        ShopAppOpener.openJd(WebBuyActivity.this, good.getUrl());
                        return;
                    }
                } else if (!platform.equals(decode(""))
                        && !platform.equals(decode(""))
                        && !platform.equals(decode(""))) {
                    // Unknown platform: nothing is opened
                    return;
                }

                removeCurrentWebView();
                addWebView(good.getUrl(), null);

            }
        });

        tv_goto_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodActivity.start(getContext(), itemId, good.getChannel());
            }
        });

        // With a coupon, the coupon amount and a decoded buy label are shown; without one the
        // coupon text is hidden and the button falls back to R.string.other_buy.
        PriceInfo info = PriceCalculator.calculate(good);
        if (info.hasCoupon()) {
            tv_coupon.setText(decode("") + info.getCouponAmount());
            tv_goto_buy.setText(decode(""));

            tv_coupon.setVisibility(View.VISIBLE);
        } else {
            tv_coupon.setVisibility(View.GONE);
            tv_goto_buy.setText(R.string.other_buy);
        }
        tv_fan.setText(decode("") + info.getRebateAmount());


        SPUtil spUtil = new SPUtil(decode(""), getContext());
        int count = spUtil.getInt(decode(""), 0);
        // The hint toast is limited by a stored counter: stored 0 shows it and saves 1, stored 4
        // shows it and saves 5, and from 5 on it no longer appears.
        if (count < 5) {
            T.show(decode("") + tv_goto_buy.getText() + decode(""));
            spUtil.put(decode(""), ++count);
        }
    }

    private void showNoRebate() {
        hideRebateViews();
        tv_no_rebate.setVisibility(View.VISIBLE);
        tv_no_rebate.setText(decode(""));
    }


    /**
     * For inline-script items only the rebate amount is shown as text; the purchase bar stays
     * hidden.
     */
    private void showFanOnly(RebateBean good){
        hideRebateViews();
        tv_no_rebate.setVisibility(View.VISIBLE);
        PriceInfo info = PriceCalculator.calculate(good);
        tv_no_rebate.setText(decode("") + info.getRebateAmount() + decode(""));
        ll_rebate_bar.setVisibility(View.GONE);
    }

    private void hideRebateViews() {
        tv_no_rebate.setVisibility(View.GONE);
        ll_rebate_bar.setVisibility(View.GONE);

    }

    /**
     * FrameLayout draws its last child on top, so the last child is the visible page.
     */
    private WebView getCurrentWebView() {
        int count = fl_webView.getChildCount();
        return (WebView) fl_webView.getChildAt(count-1);
    }

    final void addWebView(String url, Map<String, String> headers) {
        WebView webView = new WebView(getContext());

        // setAcceptThirdPartyCookies exists only from Lollipop on, so it and the global
        // accept-cookie switch sit behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each new view fills the frame and, as the last child, covers all earlier ones while they
        // keep their pages and history.
        fl_webView.addView(webView, layoutParams);
        webViews.add(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A map passed in by the caller is changed in place; the decoded header with an empty
        // value is added to every first load.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(decode(""), "");
        webView.loadUrl(url, headers);
    }


    @Override
    public void onBackPressed() {
        // Back first walks the top view's history, then pops a stacked view, and only with one
        // view left and no history falls back to the default behaviour.
        int count = fl_webView.getChildCount();
        WebView currentView = getCurrentWebView();
        if (currentView.canGoBack()) {
            currentView.goBack();
        } else if (count > 1) {
            fl_webView.removeViewAt(count-1);
            webViews.remove(count - 1).destroy();
            // After a pop the revealed view becomes current, so its URL is queried again and
            // retagged and its title restored.
            startRebateQuery(getCurrentWebView().getUrl());
            updateTitle(getCurrentWebView());
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_reload:
                // Reload and close act on the whole activity: reload affects only the top view,
                // and close finishes even with views stacked.
                getCurrentWebView().reload();
                return true;
            case R.id.menu_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unlike injectRebateScript, this runs on the view passed in, not on whichever view is on top
     * when the second has passed.
     */
    private void evaluateDelayed(final String script, final WebView view) {

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        }, 1000);
    }

    @Override
    public void onRebate(String itemId, final RebateBean good) {
        // Rebate results may come back after the activity is gone, so they are discarded.
        if (isDestroyed()) return;
        final ItemScript script = ItemScriptParser.parse((String) getCurrentWebView().getTag());
        if (null == script) {
            L.i(decode(""), getCurrentWebView().getTag());
            return;
        }

        // Both the channel and the item id must match the tagged URL; for example, a result for an
        // item the user has since navigated away from is ignored.
        if (script.getPlatform().equals(good.getChannel()) &&
                script.getItemId() != null && script.getItemId().equals(itemId)) {
            if (good.hasRebate()) {
                // Only items with a rebate are recorded as footprints, before either display is
                // chosen.
                rebateDBHelp.addFootprint(itemId, good.getChannel(), good);
                if(script.isInlineScript()){
                    showFanOnly(good);
                }else{
                    showRebateBar(itemId, good);
                    getCurrentWebView().evaluateJavascript(script.getFirstScript(), null);
                }
            } else {
                showNoRebate();
            }

        }
    }
}
