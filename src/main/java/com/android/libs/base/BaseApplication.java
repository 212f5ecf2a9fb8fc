/*
 * Application that keeps a static list of activities and a static reference to itself, both set in
 * onCreate, so that every tracked activity can be finished together.
 */
package com.android.libs.base;

import android.app.Activity;
import android.app.Application;

import com.android.libs.util.NetworkConnected;

import java.util.ArrayList;
import java.util.List;

/**
 * Application根基类，负责记录App中存在的所有Activity
 */
public class BaseApplication extends Application
{
	private static BaseApplication instance;

	private static List<Activity> activities;

	public static void finishAll()
	{
		for (Activity activity : activities)
		{
			activity.finish();
		}

		// The list is cleared only after the loop, once each activity has been asked to finish.
		activities.clear();
	}

    /**
     * 把活动加载到队列中
     *
     * @param activity
     */
	public static void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public static BaseApplication getInstance()
	{
		return instance;
	}

    /**
     * 关闭活动，并从队列移除
     *
     * @param activity
     */
	public static void removeActivity(Activity activity)
	{
		// BaseActivity calls this from onDestroy and calls addActivity from onCreate.
		activities.remove(activity);
		activity.finish();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		activities = new ArrayList<Activity>();

		NetworkConnected.init(this);
	}
}
