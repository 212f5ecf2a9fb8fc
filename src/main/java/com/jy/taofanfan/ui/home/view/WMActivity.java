/*
 * Opens a web page whose URL is a decoded base plus the user's channel and id as query parameters.
 * Each navigation is intercepted. URLs with the expected prefix and a host are passed to WebUtil
 * or to an outside app, chosen by the host, and the screen closes when that hand-off succeeds.
 * Otherwise the WebView loads the URL itself. Any other URL is wrapped in an Intent and started,
 * and the WebView never loads it.
 */
package com.jy.taofanfan.ui.home.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.L;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.helper.WebUtil;
import com.jy.taofanfan.session.UserSession;

import java.net.URLEncoder;

public class WMActivity extends BaseActivity {

    private boolean openApp(String url) {
        // The whole URL becomes one parameter value; the one-argument URLEncoder.encode uses the
        // platform default charset.
        return AppUtil.openAppUrl(getContext(), StringDecoder.decode(""), StringDecoder.decode("") + URLEncoder.encode(url));
    }

    private boolean openByHost(String url) {
        return WebUtil.openUrl(this, url);
    }

    @Override
    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(StringDecoder.decode(""));
        }

        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(url);
                Uri uri = Uri.parse(url);
                // The host check comes first because getHost returns null for URLs without one,
                // and contains would then throw.
                if (url.startsWith(StringDecoder.decode("")) && !TextUtils.isEmpty(uri.getHost())) {
                    boolean opened;
                    if (uri.getHost().contains(StringDecoder.decode("")))
                        opened = openByHost(url);
                    else
                        opened = uri.getHost().contains(StringDecoder.decode("")) && openApp(url);
                    if (opened) {
                        finish();
                        return true;
                    }
                    // Returning false lets the WebView load the URL itself when no outside handler
                    // took it.
                    return false;
                }
                try {
                    Intent intent = new Intent(StringDecoder.decode(""), uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//让webview读取页面
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // appendQueryParameter encodes each value, so the channel and id need no escaping here.
        Uri.Builder builder = Uri.parse(StringDecoder.decode("")).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), UserSession.getInstance().getTbChannel());
        builder.appendQueryParameter(StringDecoder.decode(""), UserSession.getInstance().getId());
        webView.loadUrl(builder.toString());
    }

}
