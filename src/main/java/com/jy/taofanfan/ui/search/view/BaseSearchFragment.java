/*
 * Runs a paged product search for one shop platform and shows the results in a refreshable list
 * with sort, price-range and coupon filters. Subclasses supply the platform name and map the
 * selected sort index to that platform's sort string. RefreshListHelper asks for pages through
 * requestPage, which sends the keyword, page index, sort and filters to the presenter. The
 * presenter answers through showItems or showError. The isCanOperate flag is cleared when a
 * request goes out and set again on either answer, so while a request is pending, page requests
 * and filter taps are ignored.
 */
package com.jy.taofanfan.ui.search.view;

import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.MvpFragment;
import com.android.libs.util.T;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.RebateView;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.search.adapter.ItemAdapter;
import com.jy.taofanfan.ui.search.contract.SearchContract;
import com.jy.taofanfan.ui.search.presenter.SearchPresenterImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Subclasses must implement getPlatform and getSortParam, and the fragment needs a "data" string
 * argument holding the keyword.
 */
public abstract class BaseSearchFragment extends MvpFragment implements SearchContract.SearchView2 {

    public TextView tv_zonghe, tv_xiaoliang, tv_saixuan;
    public CardView cv_quan;
    public View fl_nodata;
    public SmartRefreshLayout srl;
    public RecyclerView lv;
    /**
     * Selected sort index: 0 for tv_zonghe, 1 for tv_xiaoliang. It is mapped through getSortParam
     * on every request.
     */
    private int itemSort = 0;
    /**
     * Price bounds from the filter dialog, where 0 means no bound. When both are set, the dialog
     * keeps start_price no larger than end_price.
     */
    private int start_price;
    private int end_price;
    /**
     * Coupon filter flag toggled by cv_quan: 1 when on, 0 when off. It is sent unchanged to the
     * presenter.
     */
    private int coupon = 0;

    private RefreshListHelper pageUtil;
    private String searchMsg;
    /**
     * In-flight guard: false from the moment a page request is sent until showItems or showError
     * runs.
     */
    private boolean isCanOperate = true;
    private Dialog filterDialog;


    /**
     * A request made while another is pending is dropped, not queued, so the helper's later page
     * request in that window is lost here.
     */
    private void requestPage(int index) {
        if (isCanOperate) {
            isCanOperate = false;
            ((SearchContract.SearchPresenter) getPresenter()).search(searchMsg, index, RefreshListHelper.pageSize, getPlatform(), getSortParam(itemSort), start_price, end_price, coupon);
        }
    }

    public abstract String getSortParam(int itemSort);

    @Override
    protected void initViews() {

        setContentView(R.layout.fragment_search);
        srl = $(R.id.srl);
        lv = $(R.id.lv);
        fl_nodata = $(R.id.fl_nodata);
        tv_zonghe = $(R.id.tv_zonghe);
        tv_xiaoliang = $(R.id.tv_xiaoliang);
        tv_saixuan = $(R.id.tv_saixuan);
        cv_quan = $(R.id.cv_quan);
        // The helper builds the adapter from ItemAdapter.class and calls back with the page index
        // it wants, so both reload() and scrolling for more go through requestPage.
        pageUtil = new RefreshListHelper<>(srl, lv, ItemAdapter.class,
                new RefreshListHelper.PageLoader() {
                    @Override
                    public void onPageRequested(int index) {
                        requestPage(index);
                    }
                });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        lv.setLayoutManager(manager);

        // The cast requires the list's animator to be a SimpleItemAnimator. Turning off change
        // animations avoids a flash when an item is rebound.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);

        ItemAdapter adapter = (ItemAdapter) pageUtil.getAdapter();
        // The presenter doubles as the adapter's share listener, so it must also implement
        // RebateView.
        adapter.setShareListener((RebateView) getPresenter());
        adapter.setShopType(getPlatform());

        // The click callback's id argument is used as the goods id, turned into a string and sent
        // with the platform and the "search" source tag.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View v, TabItemBean item, int position, long id) {
                ((SearchContract.SearchPresenter) getPresenter()).openShareGood(id + "", getPlatform(), "search");
            }
        });
        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the sort that is already selected does nothing. Every filter change
                // updates its state first and then calls pageUtil.reload().
                if (itemSort == 0 || !isCanOperate) {
                    //不能操作，防止多次点击
                    return;
                }
                //选中颜色变化
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_select));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_no_select));
                itemSort = 0;
                pageUtil.reload();
            }
        });
        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSort == 1 || !isCanOperate) {
                    //不能操作
                    return;
                }
                //选中颜色变化
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_no_select));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_select));
                itemSort = 1;
                pageUtil.reload();
            }
        });
        // The filter button only opens the dialog; bounds change and a reload happens only when
        // the dialog's buttons are pressed.
        tv_saixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanOperate) {
                    //不能操作，防止多次点击
                    return;
                }

                showFilterDialog();
            }
        });
        cv_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanOperate) {
                    //不能操作，防止多次点击
                    return;
                }
                // Flips coupon between 0 and 1, recolors the card to match, then reloads with the
                // new flag.
                if (coupon == 0) {
                    coupon = 1;
                    cv_quan.setCardBackgroundColor(getResources().getColor(R.color.text_select));
                } else {
                    coupon = 0;
                    cv_quan.setCardBackgroundColor(0xffcdcdcd);
                }
                pageUtil.reload();
            }
        });
        // The card starts in the off color to match coupon = 0, and then the first load is
        // started.
        cv_quan.setCardBackgroundColor(0xffcdcdcd);
        pageUtil.reload();
        searchMsg = getArguments().getString("data");

    }

    /**
     * Creates the dialog once and reuses it. Each time it opens, the price fields are refilled
     * from the current bounds, with 0 shown as an empty field.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            View dialogView = View.inflate(getContext(), R.layout.dialog_saixuan, null);
            filterDialog = new Dialog(getContext());
            //去除窗口背景
            filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            filterDialog.setContentView(dialogView);
            // Registered once. Reset clears both bounds and reloads; the fields show empty the
            // next time the dialog opens because they are refilled from the bounds.
            filterDialog.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_price = 0;
                    end_price = 0;
                    pageUtil.reload();
                    filterDialog.dismiss();
                }
            });

        }

        final EditText startPriceEdit = filterDialog.findViewById(R.id.ed_start_price);
        final EditText endPriceEdit = filterDialog.findViewById(R.id.ed_end_price);
        String startPrice = start_price == 0 ? "" : start_price + "";
        String endPrice = end_price == 0 ? "" : end_price + "";
        startPriceEdit.setText(startPrice);
        endPriceEdit.setText(endPrice);
        // The confirm listener is set again on every showing, replacing the previous one.
        filterDialog.findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //筛选金额
                String startPriceString = startPriceEdit.getText().toString();
                String endPriceString = endPriceEdit.getText().toString();
                // An empty field becomes 0, which means that side of the range is not limited.
                start_price = TextUtils.isEmpty(startPriceString) ? 0 : Integer.parseInt(startPriceString);
                end_price = TextUtils.isEmpty(endPriceString) ? 0 : Integer.parseInt(endPriceString);

                // Swaps bounds entered in reverse. For example, start 500 and end 100 give max
                // 500, which equals start_price, so start_price becomes 100 and end_price 500. If
                // either bound is 0, no swap happens, so 500 with 0 stays a lower bound only.
                if (start_price != 0 && end_price != 0) {
                    //都不为零
                    int temp = Math.max(start_price, end_price);
                    if (temp == start_price) {
                        start_price = end_price;
                        end_price = temp;
                    }
                }
                pageUtil.reload();
                filterDialog.dismiss();
            }
        });
        filterDialog.show();
    }

    /**
     * The getPresenter() casts in this class expect a SearchContract.SearchPresenter that is also
     * a RebateView.
     */
    protected SearchContract.SearchPresenter createPresenter() {
        return new SearchPresenterImpl();
    }

    public abstract String getPlatform();

    @Override
    public void showItems(TBeans<TabItemBean> items) {
        isCanOperate = true;
        // A non-success response frees isCanOperate and goes to showLoadError like an error, but
        // shows no toast.
        if (items.isSuccess()) {
            pageUtil.addPage(items.getInfo());

            fl_nodata.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            showLoadError();
        }
    }

    private void showLoadError() {
        // Only a failure on page 1 replaces the list with the no-data view. On later pages the
        // loaded items stay visible, and only the helper is told the page came back empty.
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }

    @Override
    public void showError(String info) {
        // The guard is released before the error handling so that the user can retry or change
        // filters at once.
        isCanOperate = true;
        showLoadError();
        T.show(info);
    }
}
