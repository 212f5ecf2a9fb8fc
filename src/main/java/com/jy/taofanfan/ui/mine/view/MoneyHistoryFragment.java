/*
 * Lists the money history for one type, paged through RefreshListHelper. initViews reads the type,
 * wires the helper so each page it asks for is forwarded to the presenter, and loads page 1. The
 * presenter answers through showMoneyHistory or showMoneyHistoryError.
 */
package com.jy.taofanfan.ui.mine.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.base.MvpFragment;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.MoneyHistoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.mine.adapter.MoneyHistoryAdapter;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.MoneyHistoryPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Money history for one type taken from the "type" argument. Pages start at 1 and are requested
 * with RefreshListHelper.pageSize.
 */
public class MoneyHistoryFragment extends MvpFragment implements MineContract.MoneyHistoryView {
    private SmartRefreshLayout srl;
    private RecyclerView lv;
    private View fl_nodata;
    private RefreshListHelper pageUtil;
    /**
     * Read once in initViews; getArguments() must not be null, and getInt gives 0 when "type" is
     * absent.
     */
    private int type;

    private void loadPage(int page) {
        ((MineContract.MoneyHistoryPresenter) getPresenter()).loadMoneyHistory(type, page, RefreshListHelper.pageSize);
    }

    @Override
    protected void initViews() {
        type = getArguments().getInt("type");
        setContentView(R.layout.fragment_order);
        // The helper owns the adapter and calls back with the page number it wants; the fragment
        // only forwards that number with its type.
        pageUtil = new RefreshListHelper<>(srl,
                lv,
                MoneyHistoryAdapter.class,
                new RefreshListHelper.PageLoader() {
                    @Override
                    public void onPageRequested(int page) {
                        loadPage(page);
                    }
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv.setLayoutManager(layoutManager);
        // The cast assumes the RecyclerView still has its default animator. Change animations are
        // turned off so rows updated in place do not cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        loadPage(1);
    }


    protected MineContract.MoneyHistoryPresenter createPresenter() {
        return new MoneyHistoryPresenter();
    }

    @Override
    public void showMoneyHistory(TBeans<MoneyHistoryBean> moneyHistoryTBeans) {
        if (moneyHistoryTBeans.isSuccess()) {
            // A successful result is appended as a page, and the list takes the place of the
            // no-data view.
            pageUtil.addPage(moneyHistoryTBeans.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            // Only a failed or empty first page shows the no-data view; on a later page the rows
            // already loaded stay. Either way the helper is told the result was empty.
            if (pageUtil.getPageIndex() == 1) {
                fl_nodata.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
            pageUtil.handleEmptyResult();
        }
    }

    @Override
    public void showMoneyHistoryError(String msg) {
        // This only shows the message and stops a refresh or load-more spinner, which would otherwise
        // never stop; the list, the no-data view and the paging state are left as they are.
        srl.closeHeaderOrFooter();
        T.show(msg);
    }
}
