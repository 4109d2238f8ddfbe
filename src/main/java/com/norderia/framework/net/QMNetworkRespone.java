package com.norderia.framework.net;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;

/**
 * 请求回调接口。
 * 
 */
public interface QMNetworkRespone {
	/**
	 * 授权认证失败了。
	 * 
	 * @param baseEntity
	 */
	public void onDataAuthorizedFailed(QMBaseEntity baseEntity);

	/**
	 * 请求数据已就绪。
	 */
	public void onDataReady(QMBaseEntity baseEntity);
	
	/**
	 * 请求异常
	 * @param requestCode
	 * @param error
	 */
	public void onDataError(int requestCode,VolleyError error);
}
