/*
 * loadData starts two independent requests together: the rebate lookup through RebateManager and
 * the first page of tab items through TabDataModelImpl. Their answers reach the view in whatever
 * order they arrive. The rebate answer is stored for getGoodBean and getShopId, and it decides
 * which one shop header is shown.
 */
package com.jy.taofanfan.ui.ware.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.libs.base.BasePresenter;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.DeviceUtil;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.home.model.TabDataModelImpl;
import com.jy.taofanfan.ui.ware.contract.WareDetailContract;

/**
 * Loads the item's rebate from its id and channel (the extras WareDetailActivity was started
 * with), picks the shop header by channel, and loads the "guess you like" items.
 */
public class WareDetailPresenterImpl extends BasePresenter<WareDetailContract.WareDetailView> implements WareDetailContract.WareDetailPresenter {
    private String itemId;
    private String channel;
    private RebateBean good;

    /**
     * The extras must not be null; their keys are whatever StringDecoder.decode returns.
     */
    public WareDetailPresenterImpl(Bundle extras) {
        itemId = extras.getString(StringDecoder.decode(""));
        channel = extras.getString(StringDecoder.decode(""));
    }

    @Override
    public RebateBean getGoodBean() {
        return good;
    }

    @Override
    public String getShopId() {
        // Returns an empty string, not null, until an item with a rebate has loaded.
        return good == null ? "" : good.getShopId();
    }

    @Override
    public void loadData() {
        RebateManager.getInstance().getRebate(itemId, channel, new RebateCallback() {
            @Override
            public void onRebate(String id, RebateBean bean) {
                // Without a rebate no header is chosen and the stored item stays as it was.
                if (!bean.hasRebate()) {
                    getView().showError();
                    return;
                }
                good = bean;
                getView().showGood(bean);
                // The checks run in order and the first match wins: channel pdd, then JD, then any
                // item with both a shop name and a shop type, then shop type "1", then channel
                // taobao, else the default. For example, a taobao item with shop type "1" and no
                // shop name gets the Tmall header. The same item with a shop name gets the
                // good-shop header instead.
                if ("pdd".equals(channel)) {
                    getView().showPddShop();
                } else if ("JD".equals(channel)) {
                    getView().showJdShop();
                } else if (!TextUtils.isEmpty(bean.getShopName()) && bean.getShopType() != null) {
                    getView().showGoodShop();
                } else if ("1".equals(bean.getShopType())) {
                    getView().showTmallShop();
                } else if ("taobao".equals(channel)) {
                    getView().showTaobaoShop();
                } else {
                    getView().showDefaultShop();
                }
            }
        });
        // Requests page 1 at the helper's page size for this device id, without waiting for the
        // rebate answer.
        new TabDataModelImpl().fetchItemsByTab(DeviceUtil.getDeviceId(), 1, RefreshListHelper.pageSize, new BaseObserver<TBeans<TabItemBean>>() {
            @Override
            public void handleData(TBeans<TabItemBean> result) {
                if (result.isSuccess()) {
                    getView().showLikeGoods(result.getInfo());
                } else {
                    // An unsuccessful answer and a failed request both hide the grid rather than
                    // showing it empty.
                    getView().hideLike();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLike();
            }
        });
    }
}
