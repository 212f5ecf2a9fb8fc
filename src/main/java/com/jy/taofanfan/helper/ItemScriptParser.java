/*
 * Decides by host first, reading the id from a query parameter, and only then tries the regular
 * expression on the whole address.
 */
package com.jy.taofanfan.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells whether a shop page address is a goods page, and of which item.
 */
public class ItemScriptParser {
    /**
     * Matches the desktop and mobile item hosts with an optional product/ segment; group 3 is the
     * numeric id, e.g. a path /product/12345.html gives 12345.
     */
    private static final Pattern JD_ITEM = Pattern.compile("^https?://item(\\.m)?\\.jd\\.com/(product/)?(\\d+)\\.html");

    /**
     * Null when the address is not a goods page of a known shop.
     */
    public static ItemScript parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        // endsWith also accepts subdomains of these hosts; a matching host without an id parameter
        // gives null instead of falling through to later checks.
        if (host.endsWith("item.taobao.com") || host.endsWith("detail.tmall.com") || host.endsWith("detail.m.tmall.com")) {
            String id = uri.getQueryParameter("id");
            return TextUtils.isEmpty(id) ? null : new ItemScript("taobao", id);
        }
        // Same rule, with goods_id as the parameter.
        if (host.endsWith("yangkeduo.com")) {
            String id = uri.getQueryParameter("goods_id");
            return TextUtils.isEmpty(id) ? null : new ItemScript("pdd", id);
        }
        Matcher m = JD_ITEM.matcher(url);
        // find with the ^ anchor still needs the match at the start of the address; text after
        // .html is allowed.
        if (m.find()) {
            return new ItemScript("JD", m.group(3));
        }
        return null;
    }
}
