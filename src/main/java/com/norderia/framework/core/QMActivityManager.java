/*
 * Keeps one process-wide list of activities that callers register and unregister. This lets the
 * app check whether an activity class is open and finish every registered one. The instance is
 * created lazily. Entries change only through addActivity and removeActivity.
 */
package com.norderia.framework.core;

import android.app.Activity;

import com.norderia.framework.utils.QMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity统一管家类
 * 
 */
public class QMActivityManager {
	private static QMActivityManager instance;
	private List<Activity> activityList;
	private final String TAG = "EpzActivityManager";
	
	private QMActivityManager() {
		activityList = new ArrayList<Activity>();
	}
	
	public static QMActivityManager getInstance() {
		if (instance == null) {
			instance = new QMActivityManager();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		if (activity != null) {
			activityList.remove(activity);
		}
	}
	
	/**
	 * Matching compares fully qualified class names from getComponentName, so a name without its
	 * package never matches; a null name returns false.
	 */
	public boolean isActivityExist(String activityClassName) {
		boolean exist=false;
		if (activityClassName != null) {
			for (Activity activity : activityList) {
				String className = activity.getComponentName().getClassName();
				QMLog.log_d(TAG, className);
				if (className.equals(activityClassName)) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}
	/**
	 * 结束所有正在运行的Activity
	 */
	public void exitAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Ends the process with status 0 after asking each listed activity to finish, so code
		// after this call does not run.
		System.exit(0);
	}
	public void exitOtherActivity(){
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
}
