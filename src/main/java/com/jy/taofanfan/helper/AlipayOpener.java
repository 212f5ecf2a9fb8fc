/*
 * Copies the given text to the system clipboard as plain text labelled "msg", then asks AppUtil to
 * open the app with the hard-coded package name, so the user can paste the text there.
 */
package com.jy.taofanfan.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.libs.util.AppUtil;

public class AlipayOpener {

    public static void copyAndOpenAlipay(Activity activity, String msg){
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("msg", msg);
        cmb.setPrimaryClip(cd);
        AppUtil.openApp(activity, "com.eg.android.AlipayGphone");
    }

}
