/*
 * A started service that can also receive network responses through QMNetworkRespone. Callers
 * start it with startQMService, which puts the bundle into the intent and calls startService.
 * onStartCommand only logs and defers to the base class. The response callbacks log the request
 * code and switch on RequestCode values.
 */
package com.norderia.userclient.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMLog;

public class QMService extends Service implements QMNetworkRespone {
	public static final String TAG = "QMService";

	@Override
	public void onDataReady(QMBaseEntity response) {
		// A null response, or a response with no payload, is ignored without logging.
		if (response != null && response.responeObject != null) {
			QMLog.log_d(TAG, "epzService onDataReady() requestCode is "
					+ response.requestCode);
			switch (response.requestCode) {
			case RequestCode.REQUEST_CODE_HUANXIN_LOGIN:
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDataError(int urlTag, VolleyError error) {
		QMLog.log_d(TAG, "epzService onDataError() requestCode is " + urlTag);
		switch (urlTag) {
		case RequestCode.REQUEST_CODE_HUANXIN_LOGIN:

			break;

		default:
			break;
		}
	}

	/**
	 * 用于启动QMService
	 * 
	 * @param context
	 * @param params
	 * @param bundle
	 */
	public static void startQMService(Context context, String params,
			Bundle bundle) {
		try {
			// The bundle goes under the extra key "bundle". Any exception from startService is
			// printed and swallowed, so the caller gets no signal of failure.
			Intent intent = new Intent(context, QMService.class);
			intent.putExtra("bundle", bundle);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		QMLog.log_d(TAG, "onHandleIntent()");
		return super.onStartCommand(intent, flags, startId);
	}

	/** 请求字段编码类 */

	public class RequestCode {

		/**
		 * onDataReady and onDataError compare against this code to tell responses apart.
		 */
		public static final int REQUEST_CODE_HUANXIN_LOGIN = 0x01;
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}
}
