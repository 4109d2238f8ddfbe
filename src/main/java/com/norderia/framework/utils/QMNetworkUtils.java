/*
 * Checks network status through ConnectivityManager and keeps a cached network type in the static
 * mNetworkType. checkNetworkState is the only method that writes that cache. isWapNetwork and
 * getNetworkType only read it, so they report TYPE_NULL until checkNetworkState has run.
 * isNetworkConnected and isAirplaneOn query the system on every call and keep no state.
 */
package com.norderia.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.provider.Settings;

/**
 * 网络帮助类
 * 
 * 
 */
public class QMNetworkUtils {
	/**
	 * network type WIFI
	 */
	private static final String TYPE_WIFI = "WIFI";
	/**
	 * network type MOBILE
	 */
	private static final String TYPE_MOBILE = "MOBILE";
	/**
	 * network type NULL
	 */
	private static final String TYPE_NULL = "NULL";
	/**
	 * network type UNKNOWN
	 */
	private static final String TYPE_UNKNOWN = "UNKNOWN";
	/**
	 * extra info WAP
	 */
	private static final String TYPE_MOBILE_WAP = "WAP";
	/**
	 * extra info NET
	 */
	private static final String TYPE_MOBILE_NET = "NET";
	/**
	 * save network type
	 */
	private static String mNetworkType = TYPE_NULL;

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo network = manager.getActiveNetworkInfo();
				if (network != null) {
					// Both checks must pass; any exception, such as a null context, ends in false.
					if ((network.isConnected())
							&& (network.getState() == State.CONNECTED)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isWapNetwork() {
		return TYPE_MOBILE_WAP.equals(mNetworkType);
	}

	/**
	 * get network type
	 * 
	 * @return network type
	 */
	public static String getNetworkType() {
		return mNetworkType;
	}

	/**
	 * 网络状态监测
	 * 
	 * @return true - 网络类型发生变化
	 */
	public static boolean checkNetworkState(Context context) {
		boolean typeChanged = false;

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mActiveNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		// With no active network the cache becomes UNKNOWN, yet false is still returned.
		if (mActiveNetworkInfo == null) {
			mNetworkType = TYPE_UNKNOWN;
		} else {
			if (mActiveNetworkInfo.isAvailable()) {
				if (mActiveNetworkInfo.getTypeName().equalsIgnoreCase(
						TYPE_MOBILE)) {
					NetworkInfo mMobileInfo = mConnectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					String extra = mMobileInfo.getExtraInfo();
					String type = extra != null ? extra.toUpperCase() : "";

					// Example: starting from NULL on mobile with extra info "abcnet", the text
					// becomes "ABCNET" and the last branch picks NET and reports a change; a
					// second call with the same info lands here, finds no "WAP" and returns false.
					if (TYPE_MOBILE_NET.equals(mNetworkType)) {
						if (type.indexOf(TYPE_MOBILE_WAP) != -1) {
							mNetworkType = TYPE_MOBILE_WAP;
							typeChanged = true;
						}
					} else if (TYPE_MOBILE_WAP.equals(mNetworkType)) {
						if (type.indexOf(TYPE_MOBILE_NET) != -1) {
							mNetworkType = TYPE_MOBILE_NET;
							typeChanged = true;
						}
					} else {
						// From any other state a change is reported even when neither text is
						// found, in which case the cache keeps its old value; NET wins when both
						// appear.
						if (type.indexOf(TYPE_MOBILE_NET) != -1) {
							mNetworkType = TYPE_MOBILE_NET;
						} else if (type.indexOf(TYPE_MOBILE_WAP) != -1) {
							mNetworkType = TYPE_MOBILE_WAP;
						}
						typeChanged = true;
					}
				} else if (mActiveNetworkInfo.getTypeName().equalsIgnoreCase(
						TYPE_WIFI)) {
					// Wi-Fi reports a change only when switching into it from another type.
					if (!TYPE_WIFI.equals(mNetworkType)) {
						mNetworkType = TYPE_WIFI;
						typeChanged = true;
					}
				}
			} else {
				mNetworkType = TYPE_UNKNOWN;
			}
		}

		// Active types other than mobile or Wi-Fi leave the cache untouched and return false.
		return typeChanged;
	}

	/**
	 * 判断飞行模式是否开启
	 * 
	 * @param context
	 * @return true if Airplane mode is enabled; false otherwise.
	 */
	public static boolean isAirplaneOn(Context context) {
		// An unset flag reads as 0; any nonzero value counts as airplane mode on.
		int isAirplane = Settings.System.getInt(
				context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON,
				0);
		return isAirplane != 0;
	}
}
