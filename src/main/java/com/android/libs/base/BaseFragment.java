/*
 * Fragment base that keeps one content view across view re-creation and shows a full-screen
 * loading popup. onCreateView calls initViews only while no content view exists, so initViews must
 * set one through setContentView before a view can be returned. Later calls return the same view,
 * and onDestroyView detaches it from its old parent so it can be added again. The handler made in
 * onCreate delays hiding the popup.
 */
package com.android.libs.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.android.libs.util.ViewBindUtil;

public abstract class BaseFragment extends Fragment
{
	private long showLoadTime;

	private View contentView;

	private Handler mHandler;

	private PopupWindow loadPop;

	protected void setContentView(int id)
	{
		// The view is inflated with no parent, so the layout params of the root in the XML are not
		// applied.
		View view = View.inflate(getActivity(), id, null);
		setContentView(view);
	}

	protected abstract void initViews();

	protected void setContentView(View view)
	{
		contentView = view;
		// 视图绑定
		ViewBindUtil.bindViews(this, contentView);
	}

	public void navigateTo(Class<?> clazz)
	{
		this.navigateTo(clazz, null, false);
	}

	public void navigateTo(Class<?> clazz, Bundle data)
	{
		this.navigateTo(clazz, data, false);
	}

	public void navigateTo(Class<?> targetClass, Bundle bundleData, boolean finishSelf)
	{
		// Does nothing while the fragment is not attached to an activity.
		if (getActivity() != null)
		{
			Intent intent = new Intent(getActivity(), targetClass);
			if (bundleData != null)
			{
				intent.putExtras(bundleData);
			}

			startActivity(intent);

			if (finishSelf)
			{
				getActivity().finish();
			}
		}
	}

	protected void runDelayed(Runnable r, long delay)
	{
		mHandler.postDelayed(r, delay);
	}

	protected <T extends View> T $(int id)
	{
		// Searches only the content view, so setContentView must have run first.
		return (T) contentView.findViewById(id);
	}

	private void initLoadingPopup()
	{
		if (loadPop == null)
		{
			loadPop = new PopupWindow(createLoadingView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public void showLoading()
	{
		initLoadingPopup();
		showLoadTime = System.currentTimeMillis();
		// The popup is anchored on the activity's decor view, and because it was built
		// MATCH_PARENT the backdrop covers the window.
		loadPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		loadPop.update();
	}

	public void hideLoading()
	{
		final long now = System.currentTimeMillis();
		long left = now - showLoadTime;
		// Keeps the popup up for at least 300 ms: hiding 120 ms after showing dismisses it 180 ms
		// later through runDelayed.
		if (left > 300)
		{
			if (loadPop != null)
			{
				loadPop.dismiss();
			}
		}
		else
		{
			runDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (loadPop != null)
					{
						loadPop.dismiss();
					}
				}
			}, 300 - left);
		}
	}

	protected View createLoadingView()
	{
		FrameLayout layout = new FrameLayout(getContext());
		// A semi-opaque black backdrop behind a centred spinner.
		layout.setBackgroundColor(0xbb000000);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ProgressBar bar = new ProgressBar(getContext());
		layout.addView(bar, params);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (contentView == null)
		{
			initViews();
		}

		return contentView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Only top-level fragments detach the reused view, so the next onCreateView can return it
		// without it still having a parent.
		if (contentView != null && getParentFragment() == null)
		{
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null)
			{
				parent.removeView(contentView);
			}
		}
	}
}
