/*
 * Base for ListView adapters that hold a list and a context and leave view creation, holder
 * creation and binding to subclasses. When no recycled view is given, getView calls createView,
 * then createViewHolder, passes both to ViewBindUtil.bindViews and stores the holder in the view's
 * tag. On every call, for a new or a recycled view, getView hands the tagged holder to bindItem.
 */
package com.android.libs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.libs.util.ViewBindUtil;

import java.util.List;

/**
 * ListView适配器基类
 *
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{

	public interface ItemHolder
	{
	}

	private Context context;

	private List<T> items;

	private View currentView;

	public BaseListAdapter(List<T> items, Context context)
	{
		setData(items, context);
	}

	public Context getContext()
	{
		return context;
	}

	public abstract ItemHolder createViewHolder(int position);

	public abstract void bindItem(int position, T item, View contentView, ItemHolder holder);

	protected void setData(List<T> items, Context context)
	{
		this.items = items;
		this.context = context;
	}

	public abstract View createView(int position);

	@Override
	public int getCount()
	{
		// While the context is null this reports zero rows, whatever the list holds.
		return getContext() == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position)
	{
		// Positions past the end give null instead of throwing: with 3 items, position 3 returns
		// null.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		if (getContext() != null)
		{
			if (contentView == null)
			{
				contentView = createView(position);
				ItemHolder holder = createViewHolder(position);

				ViewBindUtil.bindViews(holder, contentView);

				contentView.setTag(holder);
			}
			// Keeps the row view that was bound most recently.
			this.currentView = contentView;
			bindItem(position, getItem(position), contentView, (ItemHolder) contentView.getTag());
		}
		return contentView;
	}

}
