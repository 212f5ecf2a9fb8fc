/*
 * Launch screen that requests any missing permissions once on Android 6.0 and later, then loads a
 * splash ad into a container. It opens the main screen when the ad closes or is skipped, or after
 * 10 seconds in any case. canJump delays the jump until the activity is in the foreground. onPause
 * clears it, and tryJump jumps only if it was already set, otherwise it sets it.
 */
package com.jy.taofanfan.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.libs.util.SPUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ad.AdLoader;
import com.jy.taofanfan.ad.SplashAdListener;
import com.jy.taofanfan.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashAdListener {

	private ViewGroup container;

	/**
	 * 是否可以跳转到主页
	 */
	public boolean canJump = false;

	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {
		List<String> permissions = new ArrayList<String>();
		if (checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED)
			permissions.add(StringDecoder.decode(""));
		if (checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED)
			permissions.add(StringDecoder.decode(""));
		if (checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED)
			permissions.add(StringDecoder.decode(""));
		// With nothing missing the ad loads at once. Otherwise it waits for
		// onRequestPermissionsResult.
		if (permissions.size() == 0)
			showAd();
		else {
			String[] requestPermissions = new String[permissions.size()];
			permissions.toArray(requestPermissions);
			requestPermissions(requestPermissions, 1024);
		}
	}

	private void showAd() {
		AdLoader ad = new AdLoader();
		ad.loadAd(this, container, this);
	}

	private void tryJump() {
		if (canJump)
			jumpToMain();
		else
			canJump = true;
	}

	private void jumpToMain() {
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		container = (ViewGroup) this.findViewById(R.id.splash_container);
		SPUtil sp = new SPUtil(StringDecoder.decode(""));
		// The flag is written before asking, so the request happens only once, even if the user
		// denies it.
		boolean hasPermission = sp.getBoolean(StringDecoder.decode(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission) {
			sp.put(StringDecoder.decode(""), true);
			checkPermissions();
		} else
			showAd();
		// This fallback jumps after 10 seconds even if the ad is still showing. If an earlier jump
		// already called finish, isFinishing makes it do nothing.
		container.postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing())
					jumpToMain();
			}
		}, 10000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 拦截Home键，返回键按默认处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key is consumed by returning true. Back and every other key get default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME))
			return (keyCode != KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, a close or skip callback only sets canJump, so the jump happens on return.
		canJump = false;
	}

	/**
	 * 处理权限回调请求
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The ad is shown whatever the user granted.
		if (requestCode == 1024)
			showAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the ad finished while the activity was paused, the jump happens now.
		if (canJump)
			tryJump();
		canJump = true;
	}

	@Override
	public void onAdClosed() {
		tryJump();
	}

	@Override
	public void onAdSkipped() {
		tryJump();
	}
}
