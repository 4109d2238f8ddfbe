/*
 * Reads the server clock reply into a ServiceTimeEntity, copying systemTime and currentTimeMillis
 * as strings from "data" on STATUS_OK. Unlike the other parsers here, it keeps the entity on a
 * JSONException and returns it with whatever fields were set before the failure.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.ServiceTimeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTimeParseInfo extends QMParseInfo {
	/**
	 * url link 解析 { "code": "1000", "tip": "查询成功", "data": {
	 * "systemTime": "2014-04-14 16:34:22", "currentTimeMillis": "139754220" } }
	 * */
	@Override
	public Object parseJsonData(String json) {
		ServiceTimeEntity resultData = new ServiceTimeEntity();

		try {
			JSONObject object = new JSONObject(json);
			// The sample sends code as the string "1000". It still goes through getIntegerValue
			// before the STATUS_OK comparison.
			resultData.responeCode = getIntegerValue(object, "code");
			resultData.serverTip = getStringValue(object, "tip");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject urlObject = getJSONObjectValue(object, "data");
				if (urlObject != null) {
					resultData.systemTime = getStringValue(urlObject,
							"systemTime");
					resultData.currentTimeMillis = getStringValue(urlObject,
							"currentTimeMillis");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
}
