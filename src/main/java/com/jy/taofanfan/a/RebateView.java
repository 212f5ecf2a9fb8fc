/*
 * Declares the item actions that presenters of item lists offer, generic over the MVP view type.
 */
package com.jy.taofanfan.a;

import com.android.libs.base.MvpPresenter;
import com.android.libs.base.MvpView;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TabItemBean;

/**
 * Presenter side of the lists that show items: open an item, share an item. Both lead to the
 * share page.
 */
public interface RebateView<V extends MvpView> extends MvpPresenter<V> {

    void openShareGood(String itemId, String channel, String from);

    /**
     * Takes a whole list row, so the implementer reads the id from it.
     */
    void share(TabItemBean bean, String channel);

    void share(OrderBean bean, String channel);
}
