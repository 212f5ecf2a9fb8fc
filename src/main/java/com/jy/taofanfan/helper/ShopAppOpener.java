/*
 * Each method passes one fixed shop-app package name and the caller's link to AppUtil.openAppUrl,
 * and returns its answer unchanged, so every decision about launching lives in AppUtil. The
 * methods share no state and can be called in any order from anything holding a Context.
 */
package com.jy.taofanfan.helper;

import android.content.Context;

import com.android.libs.util.AppUtil;

/**
 * Opens an item's link in the shop's own app. Each method answers false when that app is not
 * installed or does not take the link, so the caller can fall back to the in-app page.
 */
public class ShopAppOpener {

    /**
     * Every open method has this shape: one fixed package name per shop, the link passed through
     * untouched, and AppUtil's boolean returned as is.
     */
    public static boolean openTaobao(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.taobao.taobao", url);
    }

    /**
     * Opens a Taobao item known only by its id.
     */
    public static boolean openTaobaoItem(Context context, String itemId) {
        // The id is appended as given, with no encoding, so it must already be a plain item id; an
        // id of 123 gives a link ending in ?id=123.
        return openTaobao(context, "https://item.taobao.com/item.htm?id=" + itemId);
    }

    public static boolean openTmall(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.tmall.wireless", url);
    }

    public static boolean openJd(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.jingdong.app.mall", url);
    }

    public static boolean openPdd(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.xunmeng.pinduoduo", url);
    }

    public static boolean openVip(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.achievo.vipshop", url);
    }

    public static boolean openWeidian(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.koudai.weidian.buyer", url);
    }

    public static boolean openSuning(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.suning.mobile.ebuy", url);
    }

    public static boolean openKaola(Context context, String url) {
        return AppUtil.openAppUrl(context, "com.kaola", url);
    }
}
