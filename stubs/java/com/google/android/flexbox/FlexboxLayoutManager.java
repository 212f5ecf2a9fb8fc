/*
 * Stand-in for com.google.android.flexbox.FlexboxLayoutManager: the flexbox served by Maven
 * Central (3.0.0) is built on the AndroidX RecyclerView, and this app uses the Support Library
 * RecyclerView. Own code with only the members the app calls: children are laid out left to right
 * in rows, and with wrapping on (flexWrap 1) a child that does not fit starts a new row. With
 * alignItems STRETCH (4) the children of a row take the row's height.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item is laid out in one pass and no scrolling is defined, unlike the library's manager,
 * which scrolls vertically and recycles items as they leave the screen.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap;
    private int flexDirection;
    private int alignItems;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        // The direction is stored but never read, so rows always run left to right; the library
        // also lays out columns and reversed rows.
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        List<Integer> lefts = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            // With wrapping off, children run on past the right edge, whereas the library shrinks
            // them so they fit on one line.
            if (flexWrap != 0 && x + w > right && !row.isEmpty()) {
                layoutRow(row, lefts, y, rowHeight);
                row.clear();
                lefts.clear();
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            row.add(child);
            lefts.add(x);
            x += w;
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        layoutRow(row, lefts, y, rowHeight);
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private void layoutRow(List<View> row, List<Integer> lefts, int top, int rowHeight) {
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            if (alignItems == 4 && outerHeight(child) < rowHeight) {
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight() + rowHeight - outerHeight(child), View.MeasureSpec.EXACTLY));
            }
            int left = lefts.get(i);
            layoutDecoratedWithMargins(child, left, top, left + outerWidth(child), top + outerHeight(child));
        }
    }
}
