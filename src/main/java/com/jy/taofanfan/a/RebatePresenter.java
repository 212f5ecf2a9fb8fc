/*
 * Implements the item actions of RebateView by starting ShareGoodActivity with the item id and
 * channel; every method ends in the same call.
 */
package com.jy.taofanfan.a;

import com.android.libs.base.BasePresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;

/**
 * Opens the share page for an item; the page looks up the rebate itself. Subclasses extend this
 * directly with their view type, which BasePresenter.getViewClass reads.
 */
public abstract class RebatePresenter<V extends MvpView> extends BasePresenter<V> implements RebateView<V> {

    @Override
    public void openShareGood(String itemId, String channel, String from) {
        ShareGoodActivity.start(getContext(), itemId, channel);
    }

    @Override
    public void share(TabItemBean bean, String channel) {
        // The numeric id becomes text with String.valueOf, e.g. 123 gives "123", the form
        // openShareGood receives.
        ShareGoodActivity.start(getContext(), String.valueOf(bean.getItem_id()), channel);
    }

    @Override
    public void share(OrderBean bean, String channel) {
        // Same conversion as the TabItemBean overload, reading the id through getItemId.
        ShareGoodActivity.start(getContext(), String.valueOf(bean.getItemId()), channel);
    }
}
