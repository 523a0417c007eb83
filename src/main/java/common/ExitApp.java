/*
 * Process-wide registry of activities behind the lazily created, synchronized singleton
 * getInstance; addActivity registers an activity, closeActivityByName finishes the ones whose
 * simple class name matches, and exit finishes every one and empties the list.
 */
package common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的 Activity 登记表，用于按类名关闭或全部关闭
 */
public class ExitApp {

	private static ExitApp instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ExitApp getInstance() {
		if (instance == null)
			instance = new ExitApp();
		return instance;
	}

	/** 登记，同时去掉已关闭的 */
	public void addActivity(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing())
				it.remove();
		}
		activities.add(activity);
	}

	/** 关闭简单类名为 name 的 Activity */
	public void closeActivityByName(String name) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().getSimpleName().equals(name)) {
				activity.finish();
				// Removes through the iterator so the loop can go on; every match is closed, not
				// only the first.
				it.remove();
			}
		}
	}

	/** 关闭所有 Activity（不结束进程） */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
