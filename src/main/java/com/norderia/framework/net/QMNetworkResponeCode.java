/*
 * Status codes a parsed reply carries in responeCode. QMNetworkRequest's Volley methods send 2002,
 * 2003 and 2004 to onDataAuthorizedFailed, and every other code, including 2001 and 1999, to
 * onDataReady.
 */
package com.norderia.framework.net;

/**
 * 请求响应码。
 * 
 */
public class QMNetworkResponeCode {

	public static final String STATUS_TAG="code";
	/**
	 * 操作成功
	 */
	public static final int STATUS_OK=1000;		
	/**
	 * 已存在。
	 */
	public static final int STATUS_EXIST=1001;		
	/**
	 * 规定字段未填充。
	 */
	public static final int STATUS_PARAMS_FORBID=1002;
	/**
	 * 还未登录。
	 */
	public static final int STATUS_NO_SIGN=2001;	
	/**
	 * 回话过期，需重新登录。
	 */
	public static final int STATUS_LOGIN_TIMEOUT=2002;
	/**
	 * 需要重新登录。
	 */
	public static final int STATUS_RELOGIN=2003;	
	/**
	 * 设备token无效，重新登录
	 */
	public static final int STATUS_TOKEN_INVALID=2004;	

	/**
	 * 无法登录 ：禁止条件下的登录。
	 */
	public static final int STATUS_CANNOT_SIGN=1999;
}
