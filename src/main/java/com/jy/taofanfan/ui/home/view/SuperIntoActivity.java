/*
 * Shows related items for a type passed in the intent, in a two-column grid paged by
 * RefreshListHelper, with data fetched through the TabListPresenter's loadRelated. The page field
 * is the next page number sent to the presenter. It is set to 1 at startup and whenever the helper
 * requests page 1, and it moves forward in showItems only after a successful result. A failed
 * result or an error shows the empty view on the first page and tells the helper that paging is
 * over, and an error also shows a toast.
 */
package com.jy.taofanfan.ui.home.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpActivity;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.home.contract.HomeContract;
import com.jy.taofanfan.ui.home.presenter.TabListPresenterImpl;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;
import com.jy.taofanfan.ui.ware.view.WareDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SuperIntoActivity extends MvpActivity<HomeContract.TabListPresenter> implements HomeContract.TabListView {

    private RecyclerView lv;
    private SmartRefreshLayout srl;
    private View fl_nodata;

    private RefreshListHelper pageUtil;
    private String type;
    /**
     * The presenter is given this field, never the helper's page argument, so the two must be kept
     * in step through showItems.
     */
    private int page;

    @Override
    protected HomeContract.TabListPresenter createPresenter() {
        return new TabListPresenterImpl();
    }

    private void loadData() {
        // Page size comes from RefreshListHelper, so it matches what the helper expects per page.
        getPresenter().loadRelated(type, page, RefreshListHelper.pageSize);
    }

    @Override
    public void showItems(TBeans<TabItemBean> result) {
        if (result.isSuccess()) {
            // Computed from the helper's index before addPage, so it is one past the index at the
            // moment the result arrives.
            page = pageUtil.getPageIndex() + 1;
            pageUtil.addPage(result.getInfo());
            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else
            updateEmptyView();
    }

    private void updateEmptyView() {
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint);

        final String title = getIntent().getStringExtra(StringDecoder.decode(""));
        type = getIntent().getStringExtra(StringDecoder.decode(""));

        setTitle(title);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pageUtil = new RefreshListHelper<TabItemBean>(srl, lv, WareItemAdapter.class, new RefreshListHelper.PageLoader() {
            @Override
            public void onPageRequested(int pageIndex) {
                // Only a request for page 1 resets the counter; later requests reuse the page set
                // by the last success.
                if (pageIndex == 1)
                    page = 1;
                loadData();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        lv.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View itemView, TabItemBean data, int position, long itemId) {
                // The list title goes along with the item, so the detail screen gets this list's
                // title.
                WareDetailActivity.launch(getContext(), String.valueOf(data.getItem_id()), StringDecoder.decode(""), title);
            }
        });

        page = 1;
        loadData();
    }

    @Override
    public void showError(String error) {
        updateEmptyView();
        T.show(error);
    }

}
