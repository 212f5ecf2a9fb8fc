/*
 * A FrameLayout that keeps only the first child ever added and ignores removeAllViews, so that
 * child stays for the life of the view. ViewGroup's public addView overloads all route through the
 * three-argument form overridden here.
 */
package com.jy.taofanfan.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OnlyOneChildLayout extends FrameLayout {

    private boolean childAdded;

    public OnlyOneChildLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void removeAllViews() {
        //不执行移除操作，保留已添加的子View
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Later children are dropped silently, with no exception. isChildAdded lets callers check.
        if (childAdded) {
            return;
        }
        childAdded = true;
        super.addView(child, index, params);
    }

    public boolean isChildAdded() {
        return childAdded;
    }

}
