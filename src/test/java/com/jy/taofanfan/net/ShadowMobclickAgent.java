/*
 * A Robolectric shadow that replaces MobclickAgent.onEvent in tests that list it in @Config. It
 * stores each event as "id:label" in one static list shared across tests, so a test clears the
 * list before relying on it.
 */
package com.jy.taofanfan.net;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Keeps the analytics SDK out of tests and records the events sent. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    public static void onEvent(Context context, String id, String label) {
        events.add(id + ":" + label);
    }
}
