/*
 * Lets the user type or pick a search keyword, records it in a local search-history table, and
 * opens SearchResultActivity with the keyword under the "data" key. History is read and written
 * through a generated DAO on ThreadPool threads. The shared list is changed only inside
 * runOnUiThread blocks, and the adapter is notified after each change. The twelve most recent
 * keywords are loaded when the activity is created and again on every new intent. The delete
 * button removes every stored keyword.
 */
package com.jy.taofanfan.ui.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.BaseActivity;
import com.android.libs.util.T;
import com.android.libs.util.ThreadPool;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jy.taofanfan.R;
import com.jy.taofanfan.dao.DaoMaster;
import com.jy.taofanfan.dao.SearchHistoryEntity;
import com.jy.taofanfan.dao.SearchHistoryEntityDao;
import com.jy.taofanfan.ui.search.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity {

    private EditText ed_input;
    private View iv_back;
    private View iv_del;
    private TextView tv_search;
    private RecyclerView lv;
    private SearchHistoryAdapter adapter;
    private List<SearchHistoryEntity> list;
    private SearchHistoryEntityDao dao;

    /**
     * Empty input (callers trim it first) shows a toast and stops. Otherwise the database write is
     * queued in the background and navigation happens right away, so the result screen never waits
     * for the write.
     */
    private void searchKeyword(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            T.show("还没输入查询关键字哦");
        } else {
            //入库和初始化ui分开执行
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //已存在则更新搜索时间，否则加入数据库
                    SearchHistoryEntity entity = dao.queryBuilder().where(SearchHistoryEntityDao.Properties.SearchMsg.eq(keyword)).build().unique();
                    if (entity != null) {
                        entity.setSearchTime(System.currentTimeMillis());
                        dao.update(entity);
                    } else {
                        // A null id leaves the key for the database to assign.
                        SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity(null, keyword, System.currentTimeMillis());
                        dao.insert(searchHistoryEntity);
                    }
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("data", keyword);
            navigateTo(SearchResultActivity.class, bundle);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_history);
        // The IME search action and the tv_search button both trim the text and go through
        // searchKeyword. Other editor actions are returned as unhandled.
        ed_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword(ed_input.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();

            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword(ed_input.getText().toString().trim());
            }
        });

        // The history keywords are placed by a FlexboxLayoutManager rather than a one-column list.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setAlignItems(4);
        lv.setLayoutManager(manager);
        // The adapter is given this same list object, and refreshHistory and clearHistory change
        // it in place rather than replacing it.
        list = new ArrayList<>();
        adapter = new SearchHistoryAdapter(list, getContext());

        lv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchHistoryEntity>() {
            @Override
            public void onItemClick(View v, SearchHistoryEntity item, int position, long id) {
                // Tapping a stored keyword searches it again, which also updates its timestamp.
                searchKeyword(item.getSearchMsg());
            }
        });

        // Opens the DAO on the database named "search". It must be set before refreshHistory runs
        // below and before any search or delete is triggered.
        dao = DaoMaster.newDevSession(getContext(), "search").getSearchHistoryEntityDao();
        refreshHistory();
    }

    /**
     * Deletes every row in the background, then empties the shown list on the UI thread once the
     * delete has finished.
     */
    private void clearHistory() {
        //清空全部搜索历史
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    private void refreshHistory() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //通过dao按时间倒序查询最近12条历史数据，将list数据通过适配器显示
                // Newest first and capped at 12, so older keywords stay stored but are not shown.
                final List<SearchHistoryEntity> recent = dao.queryBuilder().orderDesc(SearchHistoryEntityDao.Properties.SearchTime).limit(12).build().list();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list is changed on the UI thread only, where the list view reads it.
                        list.clear();
                        list.addAll(recent);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    /**
     * Reloads on a new intent so keywords saved by searches since the last load appear.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshHistory();
    }
}
