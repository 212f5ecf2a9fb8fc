/*
 * Lists the orders of one type, paged through RefreshListHelper the same way as the money history,
 * with item clicks and adapter actions routed to the presenter. Unlike the money history, an error
 * response takes the same path as an empty one, so a failure on page 1 shows the no-data view.
 */
package com.jy.taofanfan.ui.mine.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpFragment;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.mine.adapter.OrderAdapter;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.OrderPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Order list for one type taken from the "type" argument. Pages start at 1 and are requested with
 * RefreshListHelper.pageSize.
 */
public class OrderFragment extends MvpFragment implements MineContract.OrderView {
    private RecyclerView lv;
    private SmartRefreshLayout srl;
    private View fl_nodata;
    /**
     * Read once in initViews; getArguments() must not be null, and getInt gives 0 when "type" is
     * absent.
     */
    private int type;
    private RefreshListHelper pageUtil;

    private void loadPage(int page) {
        ((MineContract.OrderPresenter) getPresenter()).loadOrders(type, page, RefreshListHelper.pageSize);
    }

    @Override
    public void showOrders(TBeans<OrderBean> orderBeanTBeans) {
        if (orderBeanTBeans.isSuccess()) {
            // A successful result is appended as a page, and the list takes the place of the
            // no-data view.
            pageUtil.addPage(orderBeanTBeans.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            showEmptyState();
        }
    }

    /**
     * Shared by empty and error responses. For example, an empty result on page 1 swaps the list
     * for the no-data view, while one on page 3 keeps the two pages already shown; the helper is
     * told of the empty result in both cases.
     */
    private void showEmptyState() {
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }

    @Override
    public void showOrdersError(String msg) {
        // The empty handling runs before the toast, so a page 1 failure also shows the no-data
        // view.
        showEmptyState();
        T.show(msg);
    }

    @Override
    protected void initViews() {
        type = getArguments().getInt("type");
        setContentView(R.layout.fragment_order);
        pageUtil = new RefreshListHelper<>(srl,
                lv,
                OrderAdapter.class,
                new RefreshListHelper.PageLoader() {
                    @Override
                    public void onPageRequested(int page) {
                        loadPage(page);
                    }
                });

        // The item's id goes to the presenter as a string, together with the order's channel and
        // the fixed source "order".
        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderBean>() {
            @Override
            public void onItemClick(View view, OrderBean orderBean, int position, long id) {
                MineContract.OrderPresenter presenter = (MineContract.OrderPresenter) getPresenter();
                presenter.openShareGood("" + id, orderBean.getChannel(), "order");

            }
        });

        ((OrderAdapter) pageUtil.getAdapter()).setListener((MineContract.OrderPresenter) getPresenter());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        // The cast assumes the RecyclerView still has its default animator. Change animations are
        // turned off so rows updated in place do not cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        // Only the first page is requested here; later pages come through the helper's callback.
        loadPage(1);
    }


    protected MineContract.OrderPresenter createPresenter() {
        return new OrderPresenter();
    }
}
