/*
 * Static wrappers over the push SDK: registerPush and unregisterPush forward the Context to
 * XGPushManager, and getToken reads the push token from XGPushConfig.
 */
package com.norderia.framework.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class QMPushManager {

	/**
	 * 注册推送服务
	 * 
	 * @param ctx
	 */
	public static void registerPush(Context ctx) {
		XGPushManager.registerPush(ctx);
	}

	public static String getToken(Context ctx) {
		return XGPushConfig.getToken(ctx);
	}

	/**
	 * 取消注册推送服务
	 * 
	 * @param ctx
	 */
	public static void unregisterPush(Context ctx) {
		XGPushManager.unregisterPush(ctx);
	}

}
