/*
 * Paged product list for every home tab other than 猜你喜欢. It loads page 1 as soon as its views are
 * set up, with no permission check. Each page asks the presenter's loadRelated for items matching
 * the tab's material id. Results and errors are handled as in LikeFragment, with a no-data view
 * only when the first page comes back empty or failed.
 */
package com.jy.taofanfan.ui.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpFragment;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.HomeTabBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.home.adapter.TabItemAdapter;
import com.jy.taofanfan.ui.home.contract.HomeContract;
import com.jy.taofanfan.ui.home.presenter.TabListPresenterImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OrderFragment extends MvpFragment implements HomeContract.TabListView {

    private RecyclerView lv;
    private View fl_nodata;
    private RefreshListHelper pageUtil;
    private SmartRefreshLayout srl;
    private HomeTabBean tabBean;

    /**
     * Sends the tab's material id as the search keywords, so initViews must set tabBean before any
     * page is requested.
     */
    private void loadPage(int pageIndex) {
        ((HomeContract.TabListPresenter) getPresenter()).loadRelated(tabBean.getMaterial_id(), pageIndex, RefreshListHelper.pageSize);
    }

    @Override
    protected void initViews() {
        tabBean = (HomeTabBean) getArguments().getSerializable("bean");
        setContentView(R.layout.fragment_order);
        //初始化列表
        pageUtil = new RefreshListHelper<>(srl, lv, TabItemAdapter.class, new RefreshListHelper.PageLoader() {
            @Override
            public void onPageRequested(int pageIndex) {
                loadPage(pageIndex);
            }
        });
        // Item taps pass the id, turned into a string, and this tab's own name to openShareGood.
        // Share taps reach the presenter through setShareListener.
        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View view, TabItemBean data, int position, long id) {
                ((HomeContract.TabListPresenter) getPresenter()).openShareGood("" + id, "taobao", tabBean.getName());
            }
        });
        ((TabItemAdapter) pageUtil.getAdapter()).setShareListener((RebateView) getPresenter());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        lv.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) lv.getItemAnimator()).setSupportsChangeAnimations(false);
        loadPage(1);
    }

    protected HomeContract.TabListPresenter createPresenter() {
        return new TabListPresenterImpl();
    }

    @Override
    public void showItems(TBeans<TabItemBean> beans) {
        if (beans.isSuccess()) {
            pageUtil.addPage(beans.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            showEmpty();
        }
    }

    @Override
    public void showError(String msg) {
        showEmpty();
        T.show(msg);
    }

    private void showEmpty() {
        // Later pages keep the rows already loaded. Only an empty or failed first page swaps in
        // the no-data view.
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }
}
