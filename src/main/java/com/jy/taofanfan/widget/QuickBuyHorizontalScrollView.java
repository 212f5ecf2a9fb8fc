/*
 * Adds no behaviour to HorizontalScrollView. It has only the two-argument constructor that layout
 * inflation uses, so it is meant to be declared in XML.
 */
package com.jy.taofanfan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller that holds a QuickBuyTabView as its child.
 */
public class QuickBuyHorizontalScrollView extends HorizontalScrollView {

    public QuickBuyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
