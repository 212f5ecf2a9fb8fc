package com.android.libs.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.libs.util.ViewBindUtil;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
	private long showLoadTime;

	/**
	 * Delivers an activity result to this fragment, then depth-first to every non-null child
	 * fragment. Only the low 16 bits of the request code are passed on.
	 */
	private void dispatchResultToFragment(Fragment fragment, int requestCode, int resultCode, Intent data) {
		fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
		if (childFragments != null) {
			for (Fragment childFragment : childFragments) {
				if (childFragment != null) {
					dispatchResultToFragment(childFragment, requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Unchecked cast: a wrong view type fails with ClassCastException at the call site. An unknown
	 * id returns null.
	 */
	protected <T extends View> T findView(int id) {
		return (T)findViewById(id);
	}

	/**
	 * Needs mHandler, so it works only after onCreate has run.
	 */
	protected void runDelayed(Runnable r, long delay) {
		mHandler.postDelayed(r, delay);
	}

	protected abstract void initViews();

	private Handler mHandler;

	private Dialog dialog;

	public Context getContext() {
		return BaseActivity.this;
	}

	/**
	 * The show time lets hideLoading keep the dialog visible for at least 300 ms.
	 */
	public void showLoading() {
		initDialog();
		showLoadTime = System.currentTimeMillis();
		if(dialog != null) dialog.show();
	}

	/**
	 * Enforces a 300 ms minimum display. Hiding 100 ms after showing waits another 200 ms before
	 * dismissing. Once the activity is destroyed its window goes, so the dialog is dismissed at once.
	 */
	public void hideLoading() {
		final long now = System.currentTimeMillis();
		long left = now - showLoadTime;
		if(left>300 || isDestroyed()) {
			if(dialog != null) {
				dialog.dismiss();
			}
		} else {
			runDelayed(new Runnable() {
				@Override
				public void run() {
					if(dialog!=null) {
						dialog.dismiss();
					}
				}
			}, 300-left);
		}
	}

	/**
	 * The dialog is built once and reused. API 21 and above get the Material theme, older devices
	 * get Holo.
	 */
	private void initDialog() {
		if (this.dialog == null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				this.dialog = new ProgressDialog(this, android.R.style.Theme_Material_Light_Dialog);
			} else {
				this.dialog = new ProgressDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
			}
			Window window = this.dialog.getWindow();
			// Transparent background, wrap-content size, centred; a touch outside does not cancel
			// it.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = window.getAttributes();
			if (params != null) {
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
			}
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public void replaceFragment(int layout, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(layout, fragment);
		ft.commit();
	}

	public void navigateTo(Class<?> clazz) {
		this.navigateTo(clazz, null, false);
	}

	public void navigateTo(Class<?> clazz, Bundle data) {
		this.navigateTo(clazz, data, false);
	}

	public void navigateTo(Class<?> targetClass, Bundle bundleData, boolean finishSelf) {
		Intent intent = new Intent(this, targetClass);
		if (bundleData != null) {
			intent.putExtras(bundleData);
		}

		startActivity(intent);

		// finish runs after startActivity, so the new activity is already launched.
		if (finishSelf) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to every top-level fragment and, through dispatchResultToFragment,
		// to all of their descendants. A request that a fragment made carries the fragment's index
		// above the low 16 bits: super has already delivered it to that fragment.
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) != 0) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		for (int index = 0; index < fm.getFragments().size(); index++) {
			Fragment fragment = fm.getFragments().get(index);
			if (fragment != null) {
				dispatchResultToFragment(fragment, requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler exists and the activity is registered before initViews, so subclasses may
		// call runDelayed there.
		mHandler = new Handler();
		BaseApplication.addActivity(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog before the activity leaves the tracked list.
		hideLoading();
		BaseApplication.removeActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = false;
		switch (item.getItemId()) {
			// The toolbar up button behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				bRet = true;
				break;
			default:
				bRet = super.onOptionsItemSelected(item);
				break;
		}

		return bRet;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Binding runs after the layout is set, so the View fields named after view ids can find their views in
		// the decor view.
		super.setContentView(layoutResID);
		// 视图绑定
		ViewBindUtil.bindViews(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// 视图绑定
		ViewBindUtil.bindViews(this, getWindow().getDecorView());
	}

}
