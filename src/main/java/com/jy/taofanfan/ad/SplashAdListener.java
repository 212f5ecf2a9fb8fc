/*
 * Callback with one method for each way the splash ad can end.
 */
package com.jy.taofanfan.ad;

/**
 * Told by AdLoader when the splash ad has ended.
 */
public interface SplashAdListener {

    void onAdClosed();

    void onAdSkipped();
}
