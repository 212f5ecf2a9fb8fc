/*
 * Base for RecyclerView adapters that inflate one layout, from getLayoutId, for every item and let
 * subclasses build the holder and bind the data. Each new holder is passed to
 * ViewBindUtil.bindViews and gets a click listener on its item view. onBindViewHolder stores the
 * bound position in that view's tag, and the listener reads it back to report the item, position
 * and id to the callback set through setOnItemClickListener.
 */
package com.android.libs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.libs.util.ViewBindUtil;

import java.util.List;

/**
 * Adapter基类
 *
 * @param <T>  数据对象T
 * @param <VH> holder对象T
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	private OnItemClickListener listener;

	private Context context;

	private List<T> items;

	public BaseRecyclerAdapter(List<T> items, Context context) {
		setData(items, context);
	}

	@Override
	public int getItemCount() {
		// While the context is null this reports zero items, whatever the list holds.
		return getContext() == null ? 0 : items.size();
	}

	public abstract VH createViewHolder(View contentView);

	public abstract int getLayoutId();


	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		final VH holder = createViewHolder(LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false));

		// 视图绑定
		ViewBindUtil.bindViews(holder, holder.itemView);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseRecyclerAdapter.this.listener != null) {
					// The tag holds the position from the latest onBindViewHolder for this holder.
					// getItemId is RecyclerView's own, which returns NO_ID unless a subclass
					// overrides it.
					Integer position = (Integer) holder.itemView.getTag();
					BaseRecyclerAdapter.this.listener.onItemClick(holder.itemView, getItem(position), position, getItemId(position));
				}
			}
		});
		return holder;
	}

	public abstract void bindItem(int position, T item, VH holder);


	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.itemView.setTag(position);
		bindItem(position, getItem(position), holder);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 泛型接口的回调
	 *
	 * @param <T>
	 */
	public interface OnItemClickListener<T> {
		void onItemClick(View view, T item, int position, long id);
	}

	protected void setData(List<T> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public T getItem(int position) {
		// Positions past the end give null: with 2 items, position 2 returns null.
		return position < items.size() ? items.get(position) : null;
	}

	public Context getContext() {
		return context;
	}
}
