/*
 * Holds one Volley RequestQueue for the whole process. The queue is created on the first
 * getInstance call, from the application context of the context passed in. Later calls ignore
 * their argument and return the same queue.
 */
package com.norderia.framework.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 请求队列。
 * 
 */
public class QMNetworkQueue {

	private RequestQueue mRequestQueue;
	private static Context mAppContext;
	private static QMNetworkQueue instance = null;

	/**
	 * Reads mAppContext, which init sets before calling this.
	 */
	private QMNetworkQueue() {
		mRequestQueue = Volley.newRequestQueue(mAppContext);
	}

	private static synchronized void init(Context appContext) {
		if (instance == null) {
			mAppContext = appContext.getApplicationContext();
			instance = new QMNetworkQueue();
		}
	}

	public static QMNetworkQueue getInstance(Context appContext) {
		if (instance == null) {
			QMNetworkQueue.init(appContext);
		}
		return instance;
	}
	/**
	 * 请求发起。
	 * @param request ：请求的request
	 */

	public void addQueue(Request<?> request) {
		mRequestQueue.add(request);
	}

}
