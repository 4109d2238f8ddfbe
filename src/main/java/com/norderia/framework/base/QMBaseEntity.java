/*
 * Carries one request's inputs, and after the reply its parsed object and status code, back to the
 * caller.
 */
package com.norderia.framework.base;

/**
 * 统一的请求基础类。请求相关参数根据实际需求自行填充。
 *
 */
public class QMBaseEntity {
	public int requestCode;
	public int minorRequestCode;
	public String requestTag;
	public String requestUrl;
	
	public int responeCode;
	public String serverTip;
	public Object responeObject;
}
