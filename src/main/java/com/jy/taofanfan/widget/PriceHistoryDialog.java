/*
 * Builds a WebView as wide as the dialog in onCreate and loads the history key into it as a URL.
 * The key the caller passes must therefore be a complete address.
 */
package com.jy.taofanfan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jy.taofanfan.R;

/**
 * Shows an item's price history: the page the server names by the item's history key. The item
 * id and platform only say which item it is for.
 */
public class PriceHistoryDialog extends Dialog {
    private String historyKey;

    public PriceHistoryDialog(Context context, String historyKey, String itemId, String platform) {
        super(context);
        this.historyKey = historyKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.price_history_title);
        WebView webView = new WebView(getContext());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a null or empty key the dialog opens with a blank page.
        if (!TextUtils.isEmpty(historyKey)) {
            webView.loadUrl(historyKey);
        }
    }
}
