/*
 * Lists the user's browsing footprint, read from RebateDBHelp ten records per page and filtered by
 * a search text, in a two-column grid that RefreshListHelper pages. Each read runs on the
 * ThreadPool, and its result is posted back to the UI thread, where a search counter drops pages
 * that belong to an outdated query. The search view calls search on every change and submit, which
 * resets paging and loads page 1 again. An empty first page swaps the grid for the no-data view,
 * and tapping an item opens its detail screen.
 */
package com.jy.taofanfan.ui.footprint;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.BaseActivity;
import com.android.libs.util.InputMethodUtil;
import com.android.libs.util.ThreadPool;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.dao.RebateDBHelp;
import com.jy.taofanfan.helper.RefreshListHelper;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;
import com.jy.taofanfan.ui.ware.view.WareDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class FootprintActivity extends BaseActivity {

    private RecyclerView lv;
    private SmartRefreshLayout srl;
    private View fl_nodata;

    private RefreshListHelper pageUtil;
    private RebateDBHelp rebateDBHelp;
    private String searchText;
    /**
     * Counts searches, so a page loaded for an earlier search is dropped once a later one has
     * reset the list.
     */
    private int searchCount;

    /**
     * Takes the counter value before going to the background, so the UI-thread callback can tell
     * whether a new search started meanwhile. searchText is read when the task runs, not when it
     * is queued.
     */
    private void loadPage(final int page) {
        final int count = searchCount;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List list = rebateDBHelp.readFootprint(page, 10, searchText);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: typing "a" raises the counter to 1 and its load captures 1;
                        // typing "ab" raises it to 2 before the first read returns, so that read
                        // finds 1 != 2 and is discarded.
                        if (count != searchCount) {
                            return;
                        }
                        // A null list and an empty list are handled the same way, as the end of
                        // data.
                        if (list == null || list.isEmpty()) {
                            updateEmptyView();
                        } else {
                            pageUtil.addPage(list);
                            fl_nodata.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text is set and the counter raised before the reset, so any page still loading for the
     * old query is ignored once it arrives.
     */
    private void search(String queryText) {
        searchText = queryText;
        searchCount++;
        pageUtil.reset();
        loadPage(1);
    }

    /**
     * Only an empty first page hides the list; an empty later page leaves the items shown and only
     * tells the helper that paging is over.
     */
    private void updateEmptyView() {
        if (pageUtil.getPageIndex() == 1) {
            fl_nodata.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        pageUtil.handleEmptyResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_footprint, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // 监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a full reload from page 1, and the counter discards the
                // loads that are overtaken.
                search(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint);
        rebateDBHelp = new RebateDBHelp(getContext());

        setTitle(StringDecoder.decode(""));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The helper asks for pages through this loader on refresh and load-more, and each request
        // goes to the same background read.
        pageUtil = new RefreshListHelper<TabItemBean>(srl, lv, WareItemAdapter.class, new RefreshListHelper.PageLoader() {
            @Override
            public void onPageRequested(int page) {
                loadPage(page);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        lv.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) lv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        pageUtil.getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
            @Override
            public void onItemClick(View itemView, TabItemBean data, int position, long itemId) {
                WareDetailActivity.launch(getContext(), String.valueOf(data.getItem_id()), data.getTypeCode(), StringDecoder.decode(""));
            }
        });
        // The first load runs before any search, with searchText still null.
        loadPage(1);

        // 触摸列表时收起键盘
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtil.closeInputMethod(FootprintActivity.this);
                // Returning false lets the touch still scroll the list after the keyboard is
                // closed.
                return false;
            }
        });
    }

}
