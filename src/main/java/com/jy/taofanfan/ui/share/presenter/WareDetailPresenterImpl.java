/*
 * Reads the item id and platform once, in the constructor. loadData then asks RebateManager for
 * the rebate and passes the answer to the view. The loaded item is kept for getGoodBean, which
 * returns null until an answer with a rebate has arrived.
 */
package com.jy.taofanfan.ui.share.presenter;

import android.os.Bundle;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.share.contract.WareDetailContract;

/**
 * Loads the item's rebate from its id and platform (the extras the screen was started with) and
 * shows the shop header of the platform.
 */
public class WareDetailPresenterImpl extends BasePresenter<WareDetailContract.WareDetailView> implements WareDetailContract.WareDetailPresenter {
    private String itemId;
    private String platform;
    private RebateBean good;

    /**
     * The extras must not be null; their keys are whatever StringDecoder.decode returns.
     */
    public WareDetailPresenterImpl(Bundle extras) {
        itemId = extras.getString(StringDecoder.decode(""));
        platform = extras.getString(StringDecoder.decode(""));
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public RebateBean getGoodBean() {
        return good;
    }

    @Override
    public void loadData() {
        getView().showLoading();
        RebateManager.getInstance().getRebate(itemId, platform, new RebateCallback() {
            @Override
            public void onRebate(String id, RebateBean bean) {
                getView().hideLoading();
                // An item without a rebate is shown as an error and leaves good as it was, so an
                // item from an earlier load stays in place.
                if (!bean.hasRebate()) {
                    getView().showError(StringDecoder.decode(""));
                    return;
                }
                good = bean;
                getView().showGood(bean);
                // Only JD and pdd get a shop header here, and pdd only when the item has images;
                // every other platform shows none. The platform comparison is case-sensitive.
                if ("JD".equals(platform)) {
                    getView().showJdShop();
                } else if ("pdd".equals(platform) && bean.getImages() != null) {
                    getView().showPddShop(bean);
                }
            }
        });
    }
}
