/*
 * Shows saved search history entries as list rows. Each row displays the entry's search message
 * from the item_history layout, and the base adapter handles the list data and view inflation.
 */
package com.jy.taofanfan.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.jy.taofanfan.R;
import com.jy.taofanfan.dao.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistoryEntity, SearchHistoryAdapter.HistoryViewHolder> {
	public SearchHistoryAdapter(List data, Context context) {
		super(data, context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_history;
	}

	@Override
	public HistoryViewHolder createViewHolder(View root) {
		return new HistoryViewHolder(root);
	}

	@Override
	public void bindItem(int position, SearchHistoryEntity item, HistoryViewHolder holder) {
		// Binding only sets the text, so each row's appearance comes entirely from the layout and
		// this one value.
		holder.tv_history.setText(item.getSearchMsg());
	}

	public class HistoryViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_history;

		public HistoryViewHolder(View v) {
			super(v);
		}


	}

}
