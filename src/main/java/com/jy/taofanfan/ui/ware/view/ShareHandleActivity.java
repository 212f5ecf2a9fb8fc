/*
 * Takes text handed to the activity through its launching intent and sends it either to a ware
 * detail screen or to a keyword search. Text that starts with a given prefix is tested against a
 * fixed sequence of regex and substring checks, and the first check that matches decides the type
 * and id passed to openWare. Some checks read the id straight from the text, while others first
 * fetch a page with OkHttp and pull the id out of the response body. initViews dispatches and then
 * always calls finish, so asynchronous branches reach openWare only after finish has been
 * requested.
 */
package com.jy.taofanfan.ui.ware.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.L;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.search.view.SearchResultActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Has no screen of its own: it loads an empty layout, hands the shared content to another activity
 * and closes.
 */
public class ShareHandleActivity extends BaseActivity  {

    /**
     * Prefixes origin with a decoded base string unless origin already starts with the decoded
     * string checked here. origin must be non-null, since startsWith is called on it directly.
     */
    private String addBaseUrl(String origin) {
        if (!origin.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("") + origin;
        }
        return origin;
    }

    // Returns true when the shared text was recognised as a ware link.
    private boolean handleShareContent(String origin) {
        // Checks run in a fixed order and the first match returns, so an earlier, broader check
        // shadows every later one. Each pattern is compiled again on every call.
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m = p.matcher(origin);
        if (m.find()) {
            // Every pattern here needs a capture group 1, or group(1) throws. true is returned as
            // soon as the request is queued, so it means the text was recognised, not that a ware
            // was opened.
            String url = m.group(1).trim();
            resolveItemIdFromPage(url);
            return true;
        }
        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String url = m.group(1).trim();
            resolveItemIdFromPage(url);
            return true;
        }

        // When any of four substrings appears, the whole text is parsed as a Uri. If the item
        // parameter is missing or empty, the other parameter's value is used with openWare
        // instead, and it may be null.
        if (origin.contains(StringDecoder.decode("")) || origin.contains(StringDecoder.decode("")) || origin.contains(StringDecoder.decode("")) || origin.contains(StringDecoder.decode(""))) {
            Uri uri = Uri.parse(origin);
            String id = uri.getQueryParameter(StringDecoder.decode(""));
            String itemId = uri.getQueryParameter(StringDecoder.decode(""));
            if (TextUtils.isEmpty(itemId)) {
                openWare(StringDecoder.decode(""), id);
            } else {
                // This is the only branch that gives openWareDetail a channel that differs from
                // the type.
                openWareDetail(StringDecoder.decode(""), StringDecoder.decode(""), itemId);
            }
            return true;
        }
        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        // getQueryParameter returns null when the parameter is absent, and that null goes to
        // openWare unchanged.
        if (origin.contains(StringDecoder.decode(""))) {
            Uri uri = Uri.parse(origin);
            String id = uri.getQueryParameter(StringDecoder.decode(""));
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        if (origin.contains(StringDecoder.decode(""))) {
            Uri uri = Uri.parse(origin);
            String id = uri.getQueryParameter(StringDecoder.decode(""));
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        if (origin.contains(StringDecoder.decode(""))) {
            Uri uri = Uri.parse(origin);
            String id = uri.getQueryParameter(StringDecoder.decode(""));
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        // The captured value is resolved over the network, and any id found later is opened with a
        // fixed type.
        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            resolveShortUrl(m.group(1));
            return true;
        }

        // This pattern only decides whether the branch applies. The id comes from the whole text
        // parsed as a Uri, not from the match.
        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            Uri uri = Uri.parse(origin);
            String uriId = uri.getQueryParameter(StringDecoder.decode(""));
            openWare(StringDecoder.decode(""), uriId);
            return true;
        }

        // Unlike resolveShortUrl, the type to open with is chosen here and passed through the
        // request.
        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            fetchAndOpenWare(m.group(1), StringDecoder.decode(""));
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            // replaceAll reads its first argument as a regex and removes every part of the
            // captured id that it matches.
            String id = m.group(1).replaceAll(StringDecoder.decode(""), "");
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1).replaceAll(StringDecoder.decode(""), "");
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            fetchAndOpenWare(m.group(1), StringDecoder.decode(""));
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m = p.matcher(origin);
        if (m.find()) {
            String id = m.group(1);
            openWare(StringDecoder.decode(""), id);
            return true;
        }

        // A false result makes initViews show a toast.
        return false;
    }


    /**
     * Builds a new OkHttpClient on every call and queues a GET. The callbacks run on OkHttp's
     * background thread, and a failure is only logged.
     */
    private void resolveShortUrl(String origin)  {
        String url = addBaseUrl(origin);
        Request request = new Request.Builder().get().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(StringDecoder.decode(""), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory. The status code is not checked, so an
                // error page body is scanned the same way.
                String body = response.body().string();

                Pattern p = Pattern.compile(StringDecoder.decode(""));
                Matcher m = p.matcher(body);
                if (m.find()) {
                    String id = m.group(1);
                    openWare(StringDecoder.decode(""), id);
                } else {
                    // When no id is found, the body is only logged and nothing is opened.
                    L.i(StringDecoder.decode(""), body);
                }
            }
        });
    }

    /**
     * type is final so the anonymous Callback can capture it and open the ware with the type the
     * caller chose.
     */
    private void fetchAndOpenWare(String origin, final String type) {
        String url = addBaseUrl(origin);
        Request request = new Request.Builder().get().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(StringDecoder.decode(""), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();

                Pattern p = Pattern.compile(StringDecoder.decode(""));
                Matcher m = p.matcher(body);
                if (m.find()) {
                    String id = m.group(1);
                    openWare(type, id);
                } else {
                    L.i(StringDecoder.decode(""), body);
                }
            }
        });
    }

    /**
     * Scans the fetched page with four patterns in array order and opens the first id found. If
     * none match, it logs the body.
     */
    private void resolveItemIdFromPage(String origin)  {
        String url = addBaseUrl(origin);
        Request request = new Request.Builder().get().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(StringDecoder.decode(""), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();

                String[] patterns= new String[] {
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")};

                for (String s: patterns) {
                    Pattern p = Pattern.compile(s);
                    Matcher m = p.matcher(body);
                    if (m.find()) {
                        String id = m.group(1);
                        openWare(StringDecoder.decode(""), id);
                        // Returning here makes sure at most one detail screen is launched, even if
                        // later patterns would also match.
                        return;
                    }
                }

                L.i(StringDecoder.decode(""), body);
            }
        });
    }

    /**
     * Uses the type as the channel as well, so every path except the item-parameter branch
     * launches with equal type and channel.
     */
    private void openWare(String type, String id) {
        openWareDetail(type, type, id);
    }


    private void openWareDetail(String type, String channel, String id) {
        // This is the single exit to the detail screen. It passes the id, type and channel, plus
        // one fixed decoded argument.
        WareDetailActivity.launchChecked(this, id, type, channel, StringDecoder.decode(""));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_nothing);
        final String action = this.getIntent().getAction();
        final String type = this.getIntent().getType();

        // Content is handled only when both the intent action and the MIME type equal decoded
        // constants. Any other intent goes straight to finish.
        if (StringDecoder.decode("").equals(action) && StringDecoder.decode("").equals(type)) {
            String text = this.getIntent().getStringExtra(StringDecoder.decode(""));
            // A missing or empty extra is ignored without any message.
            if (!TextUtils.isEmpty(text)) {
                // The prefix decides between link parsing and a plain keyword search. The search
                // receives the full text in a bundle.
                if (text.startsWith(StringDecoder.decode(""))) {
                    if (!handleShareContent(text)) {
                        T.show(StringDecoder.decode(""));
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), text);
                    navigateTo(SearchResultActivity.class, bundle);
                }
            }
        }
        // finish runs on every path, including right after network requests are queued, and those
        // requests call openWare from their callbacks later.
        finish();
    }
}
