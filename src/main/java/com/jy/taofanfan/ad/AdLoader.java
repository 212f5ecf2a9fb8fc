/*
 * Ends the splash ad step at once: loadAd never touches the activity or container and calls
 * onAdSkipped before returning.
 */
package com.jy.taofanfan.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads the splash ad into the container. No ad network is set up, so no ad is shown and the
 * listener is told at once that the ad was skipped.
 */
public class AdLoader {

    public void loadAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        listener.onAdSkipped();
    }
}
