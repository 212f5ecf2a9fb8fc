/*
 * Requests one page of orders for a type and forwards every result to showOrders without checking
 * isSuccess; only a transport error calls showOrdersError. The type argument becomes the data
 * source's payType.
 */
package com.jy.taofanfan.ui.mine.presenter;

import com.jy.taofanfan.a.RebatePresenter;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.model.OrderDataSource;

public class OrderPresenter extends RebatePresenter<MineContract.OrderView> implements MineContract.OrderPresenter {

    /**
     * Each presenter instance creates its own OrderDataSource.
     */
    private MineContract.OrderCallback orderCallback = new OrderDataSource();

    @Override
    public void loadOrders(int type, int page, int pageSize) {
        orderCallback.getOrders(type, page, pageSize, new BaseObserver<TBeans<OrderBean>>() {
            @Override
            public void handleData(TBeans<OrderBean> tBeans) {
                getView().showOrders(tBeans);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().showOrdersError("请求失败，请重试");
            }
        });
    }
}
