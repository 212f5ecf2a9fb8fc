/*
 * Runs a countdown on the button through the view's own message queue. startCountDown posts tick
 * one second ahead; tick decrements and either posts itself again or ends through cancelCountDown,
 * which restores the saved text. The onRequest methods map the life of a code request onto
 * disabling, counting and enabling again.
 */
package com.android.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Send code" button: while a countdown runs it is disabled and shows the seconds left, at 0 it
 * is enabled again with its own text.
 */
public class CodeButton extends TextView {
    /** Seconds to wait before a code can be requested again. */
    private static final int RESEND_SECONDS = 60;

    /**
     * Non-null only between startCountDown and cancelCountDown.
     */
    private CharSequence normalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                // At 0 the countdown ends: starting from 60, the 60th tick reaches 0 and restores
                // the text, about 60 seconds after the start.
                cancelCountDown();
            } else {
                setText(secondsLeft + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int seconds) {
        // Dropping any pending tick keeps a restart from running two tick chains, which would
        // count down twice as fast.
        removeCallbacks(tick);
        // Saving only when unset keeps a restart from storing the "Ns" text as the normal text.
        if (normalText == null) {
            normalText = getText();
        }
        secondsLeft = seconds;
        setEnabled(false);
        setText(secondsLeft + "s");
        // The first decrement waits a full second, so the starting count stays on screen for that
        // long.
        postDelayed(tick, 1000);
    }

    public void cancelCountDown() {
        removeCallbacks(tick);
        secondsLeft = 0;
        if (normalText != null) {
            setText(normalText);
            normalText = null;
        }
        setEnabled(true);
    }

    /** The code request has been sent: no second request until it answers. */
    public void onRequestStart() {
        setEnabled(false);
    }

    /** The code was sent: wait before allowing a new request. */
    public void onRequestSuccess() {
        startCountDown(RESEND_SECONDS);
    }

    /** The request failed: the button can be used again at once. */
    public void onRequestFailed() {
        cancelCountDown();
    }
}
