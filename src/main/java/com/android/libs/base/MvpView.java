/*
 * What a presenter may ask of its view: control of the loading indicator and a context.
 */
package com.android.libs.base;

import android.content.Context;

public interface MvpView
{
	void showLoading();

	void hideLoading();

	Context getContext();

}
