/*
 * Shows the current user's authorization page, a URL built from the user id, inside a WebView, or
 * hands it to an external browser once this screen has been opened more than twice. An open
 * counter kept through SPUtil is read in initViews and increased in onDestroy, so onDestroy
 * depends on initViews having created spUtil. While the page runs, the WebViewClient checks each
 * navigated URL against three prefixes: one logs two query values as an analytics event, one logs
 * an event, shows a toast and closes the screen, and one is the only kind loaded in place. Closing
 * the screen also refreshes the session login.
 */
package com.jy.taofanfan.ui.auth;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.L;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.view.help.AuthFAQActivity;
import com.umeng.analytics.MobclickAgent;

public class AuthActivity extends BaseActivity {

    private WebViewClient webViewClient;
    /**
     * Opens recorded before this one, 0 when nothing is stored yet; values 0 to 2 keep the page
     * in-app and 3 or more send it outside.
     */
    private int authNum;
    private SPUtil spUtil;

    /**
     * The user id is appended straight after the decoded prefix, so the prefix must end where the
     * id belongs.
     */
    private String buildAuthUrl() {
        return StringDecoder.decode("") + UserSession.getInstance().getId();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().refreshLogin();
        // The counter stops at 10, which is enough to keep the external-browser branch. Example:
        // on the first open 0 is read and 1 is stored, and on the fourth open 3 is read, so the
        // page goes to the browser.
        if (authNum < 10) {
            spUtil.put(StringDecoder.decode(""), authNum + 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            navigateTo(AuthFAQActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(
                    ""
            ));
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(StringDecoder.decode(""))) {
                    Uri uri = Uri.parse(url);
                    // Either value is null when its parameter is absent, and the event then
                    // carries the text "null".
                    String firstValue = uri.getQueryParameter(StringDecoder.decode(""));
                    String secondValue = uri.getQueryParameter(StringDecoder.decode(""));
                    MobclickAgent.onEvent(getContext(), StringDecoder.decode(""), firstValue + StringDecoder.decode("") + secondValue);
                }
                // This check runs even after the analytics branch, so one URL can match both
                // prefixes.
                if (url.startsWith(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                    T.show(StringDecoder.decode(""));
                    finish();
                }
                L.i(StringDecoder.decode(""), url);
                // Matching URLs are loaded here and also allowed by returning false; every other
                // URL returns true, so the WebView never opens it.
                if (url.startsWith(StringDecoder.decode(""))) {
                    view.loadUrl(url);
                    return false;
                } else {
                    return true;
                }
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//让webview读取页面
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        spUtil = new SPUtil();
        authNum = spUtil.getInt(StringDecoder.decode(""), 0);
        // The stored value is read before the decision, so the open that reaches 3 is the first
        // one sent outside.
        if (authNum > 2) {
            AppUtil.openWeb(getContext(), buildAuthUrl());
            T.show(StringDecoder.decode(""));
            finish();
        } else
            webView.loadUrl(buildAuthUrl());
    }

}
