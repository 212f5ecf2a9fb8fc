/*
 * Presenter base that holds its view weakly between attachView and detachView. When a view is
 * attached, getView returns it. When none is attached, getView returns a dynamic proxy of the view
 * type, read from the subclass's generic superclass, whose handler is MockInvocationHandler.
 * Through that proxy, void calls do nothing and object results are null.
 */
package com.android.libs.base;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

/**
 * Presenter基类，管理生命周期
 *
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V>
{
	private WeakReference<V> viewRef;

	private Class getViewClass()
	{
		// Takes the first type argument of the direct superclass, so the subclass must extend
		// BasePresenter with a concrete view type.
		return (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Context getContext()
	{
		if (viewRef == null)
		{
			return null;
		}

		// Once attachView has run, the referenced view must still be reachable for this call to
		// get a context.
		return viewRef.get().getContext();
	}

	@Override
	public void attachView(V mvpView)
	{
		viewRef = new WeakReference<V>(mvpView);
	}

	@Override
	public void detachView()
	{
		if (viewRef != null)
		{
			viewRef.clear();
			viewRef = null;
		}
	}

	public V getView()
	{
		V view = null;
		if (isViewAttached())
		{
			view = viewRef.get();
		}
		else
		{
			Class c = getViewClass();
			if (c != null)
			{
				view = (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { c }, new MockInvocationHandler());
			}
		}
		return view;
	}

	public boolean isViewAttached()
	{
		return viewRef != null && viewRef.get() != null;
	}

}
