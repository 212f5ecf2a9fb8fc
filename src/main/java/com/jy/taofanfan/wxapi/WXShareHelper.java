/*
 * Holds one static IWXAPI that initApi creates and registers with the app id. shareWebpage builds
 * a web page message and sends it through that same instance.
 */
package com.jy.taofanfan.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat through the WeChat SDK. initApi must run before shareWebpage.
 */
public class WXShareHelper {
    /**
     * The app's WeChat app id, to configure.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Set by initApi and shared by every share after it; shareWebpage needs it to be set first.
     */
    private static IWXAPI api;

    public static void initApi(Context context) {
        // Uses the application context so that the static field does not hold on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * timeline true sends to the WeChat timeline, false to a chat.
     */
    public static void shareWebpage(Context context, String url, String title, String description, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request is tagged with a time-based string, "webpage" followed by the milliseconds
        // at the moment of sending.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
