package com.norderia.framework.utils;

import android.util.Log;

import com.norderia.framework.QMFrameworkConfig;

/**
 * All output is dropped unless QMFrameworkConfig.isLogOn is true.
 */
public class QMLog {
	/**
	 * 打印日志
	 * 
	 * @param log
	 */
	public static void log(String log) {
		// Always logs under the fixed tag "qmdental".
		if (QMFrameworkConfig.isLogOn) {
			Log.d("qmdental", log);
		}
	}

	/**
	 * 打印调试日志
	 * 
	 * @param className
	 * @param log
	 */
	public static void log_d(String className, String log) {
		if (QMFrameworkConfig.isLogOn) {
			Log.d(className, log);
		}
	}
	
	/**
	 * 打印错误日志
	 * 
	 * @param className
	 * @param log
	 */
	public static void log_e(String className, String log) {
		if (QMFrameworkConfig.isLogOn) {
			Log.e(className, log);
		}
	}
}
