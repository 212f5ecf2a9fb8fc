/*
 * Overlays scrolling text panels on activities and writes log lines into them through one shared
 * instance. debug adds a panel to an activity's decor view, and an attach listener keeps the panel
 * list in step with the panels on screen. log prepends each message to the text of every listed
 * panel and keeps only the first 1000 characters, so the oldest lines drop off.
 */
package com.jy.xposed.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DebugPrint {
    private static DebugPrint instance;
    private List<TextView> logViews=new ArrayList<>();



    private DebugPrint(){
    }

    /**
     * Created on first use and shared by all callers afterwards.
     */
    public static DebugPrint getInstance(){
        if (null==instance){
            instance=new DebugPrint();
        }
        return instance;
    }

    private TextView createLogView(Activity activity){
        TextView logLabel = new TextView(activity);
        logLabel.setBackgroundColor(0xBB000000);
        logLabel.setTextColor(Color.WHITE);
        logLabel.setTextSize(13);
        logLabel.setMovementMethod(new ScrollingMovementMethod());
        logLabel.setPadding(13, 0, 13, 0);
        // Hiding only changes visibility, so a hidden panel stays attached and listed and still
        // receives log text.
        logLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setVisibility(View.GONE);
                return false;
            }
        });

        // A panel is listed while attached and removed on detach, so a closed activity's panels
        // stop receiving text.
        logLabel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!logViews.contains(v)) {
                    logViews.add((TextView) v);
                }
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (logViews.contains(v)) {
                    logViews.remove(v);
                }
            }
        });
        return logLabel;
    }

    public void debug(Activity activity){
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        TextView logView=createLogView(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The panel spans the full width and 30% of the screen height, for example 600 px on a
        // 2000 px display.
        decorView.addView(logView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(0.3 * dm.heightPixels)));
        // On a shown window the attach listener has listed it already; listed twice, it would
        // stay listed after its detach.
        if (!logViews.contains(logView)) {
            logViews.add(logView);
        }
    }

    public void log(String str){
        for (TextView tv:logViews){
            if (null==tv){
                continue;
            }
            // The new line goes first, above the older text.
            String message = str+"\n"+tv.getText().toString();
            // Truncation keeps the first 1000 characters, cutting the oldest text at the end.
            if (message.length()>1000){
            	message=message.substring(0, 1000);
            }
            tv.setText(message);
        }
    }
}
