/*
 * Drives a paged list shown in a RecyclerView inside a SmartRefreshLayout. The constructor builds
 * the adapter by reflection over one shared items list and hooks the layout's refresh and
 * load-more gestures to PageLoader.onPageRequested with the current pageIndex. The caller fetches
 * that page and must answer with addPage, or with handleEmptyResult when nothing came back. These
 * finish the layout's refresh or load-more state, update items and the adapter, and decide whether
 * more data remains. pageIndex is the state both paths share: 1 means the next result replaces the
 * list, and anything higher means it is appended.
 */
package com.jy.taofanfan.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class RefreshListHelper<B> {
    
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private PageLoader pageLoader;
    /**
     * Page to request next; starts at 1 and grows by one with each addPage.
     */
    private int pageIndex;
    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List items;
    /**
     * Static, so a change applies to every helper; only half of it is used, as the short-page
     * threshold in addPage.
     */
    public static int pageSize = 10;
    private Class adapterClass;
    
    public <T extends BaseRecyclerAdapter> RefreshListHelper(SmartRefreshLayout refreshLayout,
                                                             RecyclerView recyclerView,
                                                             Class<T> adapterClass,
                                                             PageLoader pageLoader){
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.adapterClass = adapterClass;
        this.pageLoader = pageLoader;
        pageIndex = 1;
        // Builds the adapter before any gesture can call back into addPage.
        initAdapter();
        
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes addPage treat the answer as the first page and replace the
                // list rather than append to it.
                pageIndex = 1;
                RefreshListHelper.this.pageLoader.onPageRequested(pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                RefreshListHelper.this.pageLoader.onPageRequested(pageIndex);
            }
        });
    }

    // The adapter class must offer a (List, Context) constructor.
    @SuppressWarnings("unchecked")
    private void initAdapter(){
        Constructor constructor = null;
        try {
            // Looked up by exact parameter types, so the constructor must declare List and Context
            // themselves, not subtypes.
            constructor = adapterClass.getConstructor(List.class, Context.class);
            items = new ArrayList();
            adapter = (BaseRecyclerAdapter) constructor.newInstance(items, recyclerView.getContext());
            recyclerView.setAdapter(adapter);
        } catch (NoSuchMethodException e) {
            // Failures are only printed, leaving adapter null; reset checks for that.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    public void reload(){
        reset();
        // Clears the list first, then starts a refresh through the layout, which leads to a page 1
        // request.
        refreshLayout.autoRefresh();
    }
    
    public void addPage(List<B> list){
        // With pageSize 10 the threshold is 10 / 2 = 5: a first page of 4 items turns load-more
        // off at once, a later page of 4 ends loading with no more data, and 5 or more keeps it
        // on.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            // The old list is cleared only once page 1 has arrived, so a refresh keeps the old
            // items on screen until the new ones come.
            reset();
            if (list.size() < pageSize/2){
                refreshLayout.setNoMoreData(true);
            }
        } else {
            if (list.size() < pageSize/2){
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        
        // Advancing after every page means the next load-more asks for the following page.
        pageIndex++;
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void reset() {
        pageIndex = 1;
        if (adapter != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Leaves pageIndex unchanged, so no page is skipped; on page 1 the list is emptied and
     * load-more is turned off.
     */
    public void handleEmptyResult() {
        if (pageIndex == 1){
            reset();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public interface PageLoader{
        void onPageRequested(int pageIndex);
    }
}
