package com.android.libs.adapter;

import android.content.Context;
import android.support.v4.view.q;
import android.view.View;

/**
 * 用于ViewPager中显示的Grid
 *
 * @param <T>
 */
public abstract class ViewPagerGridViewAdapter<T> extends q
{

	/**
	 * Forwards holder, view and binding work to the outer adapter's abstract methods. It starts
	 * with null items and context, so its count stays 0 until setData supplies both.
	 */
	private class Adapter extends BaseListAdapter<T>
	{
		ViewPagerGridViewAdapter outer;

		protected Adapter()
		{
			super(null, null);
		}

		@Override
		public ItemHolder createViewHolder(int position)
		{
			return outer.createViewHolder(position);
		}

		@Override
		public void bindItem(int position, T item, View contentView, ItemHolder holder)
		{
			outer.bindItem(position, item, contentView, holder);
		}

		@Override
		public View createView(int position)
		{
			// Passes this inner adapter's context to the outer createView.
			return outer.createView(getContext(), position);
		}
	}

	public abstract void bindItem(int position, T item, View contentView, Object holderObject);

	public abstract BaseListAdapter.ItemHolder createViewHolder(int position);

	public abstract View createView(Context context, int position);

}
