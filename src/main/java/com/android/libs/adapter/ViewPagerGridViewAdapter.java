/*
 * PagerAdapter base whose subclasses supply a grid item's view, holder and binding. A private
 * inner BaseListAdapter forwards createView, createViewHolder and bindItem to the abstract methods
 * here and passes its own context to createView.
 */
package com.android.libs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 用于ViewPager中显示的Grid
 *
 * @param <T>
 */
public abstract class ViewPagerGridViewAdapter<T> extends PagerAdapter
{

	private class Adapter extends BaseListAdapter<T>
	{
		protected Adapter()
		{
			// It starts with no list and no context, so it reports zero items until setData gives
			// it a context.
			super(null, null);
		}

		@Override
		public ItemHolder createViewHolder(int position)
		{
			return ViewPagerGridViewAdapter.this.createViewHolder(position);
		}

		@Override
		public void bindItem(int position, T item, View contentView, ItemHolder holder)
		{
			ViewPagerGridViewAdapter.this.bindItem(position, item, contentView, holder);
		}

		@Override
		public View createView(int position)
		{
			return ViewPagerGridViewAdapter.this.createView(getContext(), position);
		}
	}

	public abstract void bindItem(int position, T item, View contentView, Object holderObject);

	public abstract BaseListAdapter.ItemHolder createViewHolder(int position);

	public abstract View createView(Context context, int position);

}
