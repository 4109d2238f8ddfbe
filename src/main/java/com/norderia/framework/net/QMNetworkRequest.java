/*
 * Builds Volley GET and POST requests and hand-written multipart uploads, and reports each outcome
 * through a QMNetworkRespone listener. All of them carry the token, appType and tokenEntityId
 * values held by one lazily created instance. Volley requests share a no-retry policy and go onto
 * the QMNetworkQueue singleton. On success they parse the body into the entity with QMParseInfo,
 * copy a status code from the parsed object, then call either onDataAuthorizedFailed or
 * onDataReady. Each upload runs on its own thread and posts its result to the main thread through
 * mHandler.
 */
package com.norderia.framework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMBaseResponeEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.framework.utils.QMFileUtil;
import com.norderia.framework.utils.QMLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络处理类，提供的是基本的网络处理方法。
 * 
 */
public class QMNetworkRequest {
	public static final String TAG = "QMNetworkRequest";

	/**
	 * Header values shared by every request this instance builds; they stay null until setToken is
	 * called.
	 */
	private String mToken, mAppType,mTokenEntityId;

	/**
	 * Shared by all Volley requests: a 30000 ms timeout and zero retries. Because retry rethrows,
	 * the first timeout or failure goes straight to the error listener.
	 */
	private RetryPolicy retryPolicy = new RetryPolicy() {
		@Override
		public int getCurrentTimeout() {
			return 30000;
		}
		@Override
		public int getCurrentRetryCount() {
			return 0;
		}
		@Override
		public void retry(VolleyError error) throws VolleyError {
			throw error;
		}
	};
	private static QMNetworkRequest instance;
	
	/**
	 * Bound to the main looper so upload threads can deliver listener callbacks on the UI thread.
	 */
	Handler mHandler=new Handler(Looper.getMainLooper());

	private QMNetworkRequest() {

	}

	/**
	 * Synchronized and rechecking null, so threads that race past getInstance's unsynchronized
	 * check still create only one instance.
	 */
	private static synchronized void initEpzNetworkRequest() {
		if (instance == null) {
			instance = new QMNetworkRequest();
		}
	}

	public static QMNetworkRequest getInstance() {
		if (instance == null) {
			QMNetworkRequest.initEpzNetworkRequest();
		}
		return instance;
	}
	/**
	 * 设置数据交互相关参数，关系到token和企业id，请在应用中设置。
	 * @param token：账户标识
	 * @param appType ：应用类型
	 * @param tokenEntityId ：企业id
	 */
	public void setToken(String token, String appType,String tokenEntityId) {
		// These fields are read when Volley asks a request for its headers and when an upload
		// thread opens its connection. A change here therefore affects every request that has not
		// reached that point yet.
		mToken = token;
		mAppType = appType;
		mTokenEntityId=tokenEntityId;
	}
	
	/**
	 * 在这里加HEADER
	 */

	private Map<String, String> initHeader(Map<String, String> superHeaders) {
		// Starts from an empty map, so the result holds only the non-empty values among the three
		// fields. For example, token "abc" with appType null and tokenEntityId "" yields just
		// {token=abc}.
		Map<String, String> headers = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mToken)) {
			headers.put("token", mToken);
			QMLog.log_d(TAG, "uToken is set");
		}
		if (!TextUtils.isEmpty(mAppType)) {
			headers.put("appType", mAppType);
		}
		if(!TextUtils.isEmpty(mTokenEntityId)){
			headers.put("tokenEntityId", mTokenEntityId);
		}

		return headers;
	}
	/**
	 * 常规Get请求。
	 * @param context ：Context的句柄。
	 * @param entity ：请求相关参数实体
	 * @param parseInfo ：网络请求后的数据解析类
	 * @param responeListener ：更新ui的回调
	 * @return 已加入队列的请求，entity为空时返回null
	 */

	public StringRequest stringRequest_get(final Context context,final QMBaseEntity entity,final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) {
		// A null entity queues nothing and never calls the listener.
		if(entity==null) return null;
		// This constructor takes no method argument, so Volley sends a GET to entity.requestUrl.
		StringRequest stringRequest = new StringRequest(entity.requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String respone) {
						// Volley delivers this on the main thread, so listener callbacks here may
						// touch views.
						QMLog.log_e(TAG, "entity.requestUrl=" + entity.requestUrl
								+ "&&respone=" + respone);
						if(parseInfo!=null){
							// The parsed object replaces any earlier responeObject. responeCode
							// changes only when that object is a QMBaseResponeEntity; otherwise it
							// keeps its prior value, which is 0 for a fresh entity.
							entity.responeObject=parseInfo.parseJsonData(respone);
							if(entity.responeObject!=null&&entity.responeObject instanceof QMBaseResponeEntity){
								final QMBaseResponeEntity responeEntity=(QMBaseResponeEntity)entity.responeObject;
								entity.responeCode=responeEntity!=null?responeEntity.responeCode:QMNetworkResponeCode.STATUS_OK;
							}
						}
						if(responeListener!=null){
							// Codes 2004, 2003 and 2002 go to onDataAuthorizedFailed. Anything
							// else goes to onDataReady, including 0 when nothing was parsed; for
							// example, a parsed 1002 still reaches onDataReady.
							if(entity.responeCode==QMNetworkResponeCode.STATUS_TOKEN_INVALID
									||entity.responeCode==QMNetworkResponeCode.STATUS_RELOGIN
									||entity.responeCode==QMNetworkResponeCode.STATUS_LOGIN_TIMEOUT){
								responeListener.onDataAuthorizedFailed(entity);
							}else{
								responeListener.onDataReady(entity);	
							}	
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						QMLog.log_e(TAG, "Unexcepted--->entity.requestUrl=" + entity.requestUrl+"&errorMessage="+error.getMessage());
						if(responeListener!=null){
							// Reached on network failure, timeout or a non-2xx status; the
							// listener gets only requestCode and the error, not the entity.
							responeListener.onDataError(entity.requestCode,error);	
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Replaces Volley's default headers with the map from initHeader.
				return initHeader(super.getHeaders());
			}
		};
		stringRequest.setRetryPolicy(retryPolicy);
		// Responses are neither stored in nor served from Volley's cache, so every call reaches
		// the server.
		stringRequest.setShouldCache(false);
		// Only the first call ever made to QMNetworkQueue.getInstance uses its context, taking
		// that context's application context.
		QMNetworkQueue.getInstance(context).addQueue(stringRequest);
		return stringRequest;
	}
	
	/**
	 * 常规Post请求。
	 * @param context ：Context的句柄。
	 * @param entity ：请求相关参数实体
	 * @param param ：参数键值对
	 * @param parseInfo ：网络请求后的数据解析类
	 * @param responeListener ：更新ui的回调
	 * @return 已加入队列的请求，entity为空时返回null
	 */
	public StringRequest stringRequest_post(final Context context,
			final QMBaseEntity entity,final Map<String, String> param,final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) {
		if(entity==null) return null;
		// Method.POST makes Volley send getParams as a form-encoded body; parsing and listener
		// routing match stringRequest_get.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				entity.requestUrl,new Response.Listener<String>() {
					@Override
					public void onResponse(String respone) {
						QMLog.log_e(TAG, "entity.requestUrl=" + entity.requestUrl
								+ "&&respone=" + respone);
						if(parseInfo!=null){
							entity.responeObject=parseInfo.parseJsonData(respone);
							if(entity.responeObject!=null&&entity.responeObject instanceof QMBaseResponeEntity){
								final QMBaseResponeEntity responeEntity=(QMBaseResponeEntity)entity.responeObject;
								entity.responeCode=responeEntity!=null?responeEntity.responeCode:QMNetworkResponeCode.STATUS_OK;
							}
						}
						if(responeListener!=null){
							if(entity.responeCode==QMNetworkResponeCode.STATUS_TOKEN_INVALID
									||entity.responeCode==QMNetworkResponeCode.STATUS_RELOGIN
									||entity.responeCode==QMNetworkResponeCode.STATUS_LOGIN_TIMEOUT){
								responeListener.onDataAuthorizedFailed(entity);
							}else{
								responeListener.onDataReady(entity);	
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						QMLog.log_e(TAG, "Unexcepted--->entity.requestUrl=" + entity.requestUrl+"&errorMessage="+error.getMessage());
						if(responeListener!=null){
							responeListener.onDataError(entity.requestCode,error);	
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads this map when it builds the body, so the map's state at send time
				// is what goes out. A null or empty map sends no body.
				return param;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return initHeader(super.getHeaders());
			}
		};
		stringRequest.setRetryPolicy(retryPolicy);
		stringRequest.setShouldCache(false);
		QMNetworkQueue.getInstance(context).addQueue(stringRequest);
		return stringRequest;
	}

	/**
	 * Get请求，用于后台服务器请求数据是以json形式返回的请求。
	 * @param context ：Context的句柄。
	 * @param entity ：请求相关参数实体
	 * @param parseInfo ：网络请求后的数据解析类
	 * @param responeListener ：更新ui的回调
	 * @return 已加入队列的请求，entity为空时返回null
	 */

	public JsonObjectRequest jsonRequest_get(final Context context,final QMBaseEntity entity,final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) {
		// Passing a null body lets JsonObjectRequest pick the method: that constructor uses GET
		// when the body is null and POST otherwise.
		return jsonRequest_post(context, entity, null, parseInfo, responeListener);
	}
	
	/**
	 * Post请求，用于后台服务器请求数据是以json形式返回的请求。
	 * @param context ：Context的句柄。
	 * @param entity ：请求相关参数实体
	 * @param jsonRequest :上传参数是JSONObject的格式，可以为空，但要是JSONObject
	 * @param parseInfo ：网络请求后的数据解析类
	 * @param responeListener ：更新ui的回调
	 * @return 已加入队列的请求，entity为空时返回null
	 */
	public JsonObjectRequest jsonRequest_post(final Context context,final QMBaseEntity entity,final JSONObject jsonRequest,final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) {
		if(entity==null) return null;
		// A non-null jsonRequest becomes the JSON text of a POST body; null gives a GET with no
		// body.
		JsonObjectRequest jsonRequest1 = new JsonObjectRequest(entity.requestUrl,
				jsonRequest, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley has already parsed the reply as a JSON object; a body that is not
						// one ends in onErrorResponse instead.
						QMLog.log_e(TAG, "entity.requestUrl=" + entity.requestUrl
								+ "&&respone=" + response);
						if(parseInfo!=null){
							// The object is turned back into text for QMParseInfo; the status copy
							// and routing then match the string requests.
							entity.responeObject=parseInfo.parseJsonData(response.toString());
							if(entity.responeObject!=null&&entity.responeObject instanceof QMBaseResponeEntity){
								final QMBaseResponeEntity responeEntity=(QMBaseResponeEntity)entity.responeObject;
								entity.responeCode=responeEntity!=null?responeEntity.responeCode:QMNetworkResponeCode.STATUS_OK;
							}
						}
						if(responeListener!=null){
							if(entity.responeCode==QMNetworkResponeCode.STATUS_TOKEN_INVALID
									||entity.responeCode==QMNetworkResponeCode.STATUS_RELOGIN
									||entity.responeCode==QMNetworkResponeCode.STATUS_LOGIN_TIMEOUT){
								responeListener.onDataAuthorizedFailed(entity);
							}else{
								responeListener.onDataReady(entity);	
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						QMLog.log_e(TAG, "Unexcepted--->entity.requestUrl=" + entity.requestUrl+"&errorMessage="+error.getMessage());
						if(responeListener!=null){
							responeListener.onDataError(entity.requestCode,error);	
						}
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return initHeader(super.getHeaders());
			}
		};
		jsonRequest1.setRetryPolicy(retryPolicy);
		jsonRequest1.setShouldCache(false);
		QMNetworkQueue.getInstance(context).addQueue(jsonRequest1);
		return jsonRequest1;
	}
	
	/**
	 * 上传文件，在后台线程中执行，结果在主线程回调。
	 * @param context ：Context的句柄。
	 * @param entity :请求相关参数实体
	 * @param parseInfo :网络请求后的数据解析类
	 * @param responeListener :更新ui的回调
	 */
	public void uploadFile(final Context context,final QMPostFileEntity entity,final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) throws Exception{
		// Each call starts its own thread and returns at once, so results arrive only through the
		// listener.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// A malformed URL, an I/O error or a null data array throws inside this try
					// and is reported by the catch below.
					URL url=new URL(entity.requestUrl);
					HttpURLConnection request=(HttpURLConnection) url.openConnection();
					request.setDoOutput(true);
					request.setDoInput(true);
					request.setRequestMethod("POST");
					String BOUNDARY = "---------------------------WebKitFormBoundary8KykjW20ovjYocXD";  
					// Header of the only file part: both the form field name and the file name are
					// entity.paramName, and the content type is always image/jpg.
					String pic = "--"+BOUNDARY+"\r\n"+
					             "Content-Disposition: form-data; name=\""+entity.paramName+"\";filename=\""+entity.paramName+"\"\r\n"+
							    "Content-Type: image/jpg\r\n\r\n";
					// Closing delimiter; its leading CRLF ends the file bytes.
					byte[] last_data = ("\r\n--"+BOUNDARY+"--\r\n").getBytes();
					request.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY); 
					// Content-Length must equal the bytes written below, in the order pic, data,
					// last_data. For example, a 150-byte part header, 2000 data bytes and a
					// 40-byte closing line give 2190. getBytes() uses the platform charset, UTF-8
					// on Android, so a non-ASCII paramName counts as more bytes than characters.
					request.setRequestProperty("Content-Length", String.valueOf(pic.getBytes().length+entity.data.length+last_data.length));
					
					// Set straight from the fields, without initHeader's empty-value check.
					request.setRequestProperty("token", mToken);
					request.setRequestProperty("appType", mAppType);
					request.setRequestProperty("tokenEntityId", mTokenEntityId);
					
					OutputStream out=request.getOutputStream();
					out.write(pic.getBytes());
					out.write(entity.data);
					out.write(last_data);
					out.flush();
					out.close();
					String result=null;
					request.connect();
					// Only status 200 counts as success; any other status, even another 2xx, goes
					// to onDataError.
					if(request.getResponseCode()==HttpURLConnection.HTTP_OK){
						InputStream inStream = request.getInputStream();
						if(inStream!=null){
							result=QMFileUtil.convertStreamToString(inStream);
						}
						QMLog.log_e(TAG, "uploadFile, respone is "+ result);
						// responeCode is not copied on this path, and onDataAuthorizedFailed is
						// never called by either upload method.
						entity.responeObject=parseInfo.parseJsonData(result);
						// Parsing has already run on this background thread; only the callback
						// moves to the main thread.
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								if(responeListener!=null){
									responeListener.onDataReady(entity);	
								}
							}});
					}else{
						// Listeners must accept a null VolleyError, because the upload paths have
						// no error object to pass.
						if(responeListener!=null){
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									responeListener.onDataError(entity.requestCode,null);	
								}});
						}
					}
				}catch(Exception e){
					if(responeListener!=null){
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								responeListener.onDataError(entity.requestCode,null);	
							}});
					}
					e.printStackTrace();
				}
			}
			
        }).start();
	}
	/**
	 * 上传文件，并附带表单参数，在后台线程中执行，结果在主线程回调。
	 * @param context ：Context的句柄。
	 * @param entity :请求相关参数实体
	 * @param param ：参数键值对
	 * @param parseInfo :网络请求后的数据解析类
	 * @param responeListener :更新ui的回调
	 */
	public void uploadFile(final Context context,final QMPostFileEntity entity,final Map<String, String> param, final QMParseInfo parseInfo,
			final QMNetworkRespone responeListener) throws Exception{
		// Works like the single-part upload, but writes each form field as its own part before the
		// file part.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					URL url=new URL(entity.requestUrl);
					HttpURLConnection request=(HttpURLConnection) url.openConnection();
					request.setDoOutput(true);
					request.setDoInput(true);
					request.setRequestMethod("POST");
					String BOUNDARY = "---------------------------WebKitFormBoundary8KykjW20ovjYocXD";  
					String pic = "--"+BOUNDARY+"\r\n"+
					             "Content-Disposition: form-data; name=\""+entity.paramName+"\";filename=\""+entity.paramName+"\"\r\n"+
							    "Content-Type: image/jpg\r\n\r\n";
					byte[] last_data = ("\r\n--"+BOUNDARY+"--\r\n").getBytes();
					// Each entry becomes one part opened by the boundary. For param {a=1}, text
					// gets "--", the boundary and CRLF, then a Content-Disposition line naming a,
					// a blank line, and 1 followed by CRLF. Parts follow the map's iteration
					// order, and a null or empty param leaves text empty.
					String text="";
					if(param!=null&&param.size()>0){
						for(Map.Entry<String, String> entry:param.entrySet()){
							text=text+"--"+BOUNDARY+"\r\n"+ 
						         "Content-Disposition: form-data; name=\""+entry.getKey()+"\"\r\n\r\n"+ 
						         entry.getValue()+"\r\n";  
						}
					}
					request.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY); 
					// Adds text's bytes to the single-part total, matching the four writes below
					// in the order text, pic, data, last_data.
					request.setRequestProperty("Content-Length", String.valueOf(pic.getBytes().length+entity.data.length+text.getBytes().length+last_data.length));
					request.setRequestProperty("token", mToken);
					request.setRequestProperty("appType", mAppType);
					request.setRequestProperty("tokenEntityId", mTokenEntityId);
					
					OutputStream out=request.getOutputStream();
					out.write(text.getBytes());
					out.write(pic.getBytes());
					out.write(entity.data);
					out.write(last_data);
					out.flush();
					out.close();
					String result=null;
					request.connect();
					if(request.getResponseCode()==HttpURLConnection.HTTP_OK){
						InputStream inStream = request.getInputStream();
						if(inStream!=null){
							result=QMFileUtil.convertStreamToString(inStream);
						}
						QMLog.log_d(TAG, "uploadFile, respone is "+ result);
						entity.responeObject=parseInfo.parseJsonData(result);
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								if(responeListener!=null){
									responeListener.onDataReady(entity);	
								}
							}
						});
						
					}else{
						if(responeListener!=null){
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									responeListener.onDataError(entity.requestCode,null);
								}
							});
						}
					}
				}catch(Exception e){
					if(responeListener!=null){
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								responeListener.onDataError(entity.requestCode,null);	
							}});
					}
					e.printStackTrace();
				}
			}
			
        }).start();
	}
}
