/*
 * Keeps one shared registry of open activities. Activities add and remove themselves. killActivity
 * finishes each activity of exactly the given class, and killAllActivity finishes them all and
 * empties the registry.
 */
package com.prirolix.elinker.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面管理
 */
public class MyActivityManager {

	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭某一类页面 */
	public void killActivity(Class<?> cls) {
		// Loops over a copy so the registry can change, e.g. through removeActivity, without
		// breaking the loop.
		for (Activity activity : new ArrayList<>(activities)) {
			// Matches the exact class only, so subclasses of cls keep running.
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}

	/** 关闭全部页面 */
	public static void killAllActivity() {
		for (Activity activity : new ArrayList<>(instance.activities)) {
			activity.finish();
		}
		instance.activities.clear();
	}
}
