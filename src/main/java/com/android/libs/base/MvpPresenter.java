/*
 * Attach and detach calls that tie a presenter to its view's lifecycle.
 */
package com.android.libs.base;

public interface MvpPresenter<V extends MvpView>
{
	void attachView(V mvpView);

	void detachView();

}
