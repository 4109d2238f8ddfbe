/*
 * Reads only the status code and tip of a generic response into a CommonResponeEntity and ignores
 * any "data" payload. Malformed JSON makes it return null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.CommonResponeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParseInfo extends QMParseInfo {

	/**
	 * {"code":1000, "tip":"亲, 操作成功!", "data": {}}
	 */
	@Override
	public Object parseJsonData(String json) {
		CommonResponeEntity resultData = new CommonResponeEntity();
		try {
			JSONObject object = new JSONObject(json);
			// There is no STATUS_OK check here: code and tip are copied for every response, so
			// callers decide what counts as success.
			resultData.responeCode = getIntegerValue(object, "code");

			resultData.serverTip = getStringValue(object, "tip");
		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}
}
