/*
 * Fragment base whose presenter is created once in onCreate and survives view re-creation. It is
 * attached each time onCreateView runs and detached in onDestroyView.
 */
package com.android.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MvpFragment<P extends MvpPresenter> extends BaseFragment implements MvpView
{
	protected abstract P createPresenter();

	private P presenter;

	protected P getPresenter()
	{
		return presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (presenter == null)
		{
			presenter = createPresenter();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (presenter != null)
		{
			// Attached before BaseFragment.onCreateView, so initViews can already use the
			// presenter.
			presenter.attachView(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (presenter != null)
		{
			presenter.detachView();
		}
	}

}
