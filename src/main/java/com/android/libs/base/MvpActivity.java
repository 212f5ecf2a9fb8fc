/*
 * Activity base that creates its presenter and attaches itself before BaseActivity.onCreate runs
 * initViews, so initViews can already use the presenter. It detaches and drops the presenter after
 * BaseActivity.onDestroy has run.
 */
package com.android.libs.base;

import android.os.Bundle;

/**
 * Activity基类，结合了mvp框架
 *
 */
public abstract class MvpActivity<P extends MvpPresenter> extends BaseActivity implements MvpView
{
	protected abstract P createPresenter();

	private P presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		presenter = createPresenter();
		if (presenter != null)
		{
			presenter.attachView(this);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (presenter != null)
		{
			presenter.detachView();
			presenter = null;
		}
	}

	protected P getPresenter()
	{
		return presenter;
	}

}
