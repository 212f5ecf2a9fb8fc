/*
 * Keeps at most one child: the first view added stays, later adds are dropped, and removing all
 * views does nothing.
 */
package com.jy.taofanfan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OnlyOneChildLayout extends FrameLayout {
    private boolean hasChild;

    public OnlyOneChildLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void removeAllViews() {
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // hasChild is never reset, so once a child is added, no later call adds another.
        if (hasChild)
            return;
        hasChild = true;
        super.addView(child, index, params);
    }
}
