/*
 * Hosts a WebView built in code that loads a URL passed as an intent extra; start and launch both
 * put that URL plus a second extra on the intent. Every link click passes through
 * shouldOverrideUrlLoading: URLs with one prefix stay in this WebView, optionally with an extra
 * header, or go to AppUtil.openWeb, while all others are handed to openUrl, which fires an intent
 * at other apps. The back key walks the WebView history before leaving the activity.
 */
package com.jy.taofanfan.ui.share.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.L;
import com.jy.taofanfan.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class SNWebActivity extends BaseActivity {

    /**
     * Created in initViews and read by onKeyDown for history navigation.
     */
    private WebView webView;

    /**
     * Builds an intent with a decoded action and the parsed URL as data. The activity finishes
     * only for URLs with either of two prefixes, so for other schemes the page stays open
     * underneath. Any exception, for example when starting the intent fails, is printed and
     * swallowed, leaving the WebView open.
     */
    private void openUrl(Context context, String url) {
        try{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(intent);
            if(url.startsWith(StringDecoder.decode(""))||url.startsWith(StringDecoder.decode(""))){
                this.finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts the URL and a second extra on the intent; launch builds the same shape, so the two
     * differ only in the decoded keys or values passed.
     */
    public static void start(Context context,String url){
        Intent intent = new Intent(context,SNWebActivity.class);
        intent.putExtra(StringDecoder.decode(""),url);
        intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""));
        context.startActivity(intent);
    }


    public static void launch(Context context,String url){
        Intent intent = new Intent(context,SNWebActivity.class);
        intent.putExtra(StringDecoder.decode(""),url);
        intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""));
        context.startActivity(intent);
    }

    /**
     * While the WebView has history, back steps back in it and consumes the event; otherwise
     * default handling leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {

        // The title is applied only when an action bar exists.
        String title = getIntent().getStringExtra(StringDecoder.decode(""));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(title);
        }
        webView = new WebView(this);
        setContentView(webView);
        // Returning true in every branch means the WebView never follows a link on its own; each
        // navigation is performed explicitly here.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(url);
                if (url.startsWith(StringDecoder.decode(""))){
                    // The header map stays null unless the URL contains the marker, and is passed
                    // to loadUrl as is.
                    Map<String, String> header = null;
                    if (url.contains(StringDecoder.decode(""))) {
                        header = new HashMap<>();
                        // Carries the URL of the page currently shown under a decoded header name.
                        header.put(StringDecoder.decode(""), view.getUrl()); //添加Http Header
                    }
                    // URLs with this ending go to AppUtil.openWeb instead of this WebView.
                    if (url.endsWith(StringDecoder.decode(""))) {
                        AppUtil.openWeb(getContext(), url);
                    } else {
                        view.loadUrl(url, header);
                    }
                }else{
                    // Every URL without the prefix goes to openUrl, which may also finish this
                    // activity.
                    openUrl(getContext(),url);
                }

                return true;

            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are on, file access is off, wide viewport plus overview mode
        // fit the page to the screen width, and scripts may open windows.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Loaded last so the client and settings above already apply to the first page.
        String url = getIntent().getStringExtra(StringDecoder.decode(""));

        webView.loadUrl(url);


    }
}
