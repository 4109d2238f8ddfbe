/*
 * Parses the push-notification settings response into a ConfigEntity. Tip and code are read first,
 * and on STATUS_OK five boolean flags are copied from the "data" object. A JSONException makes it
 * return null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.ConfigEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description:消息推送信息配置. 
 *
 */
public class ConfigParseInfo extends QMParseInfo {
	/*
	 *  {"code":1000,"tip":"操作成功","data":{"systemNotice":true,"replyNotice":true,"medicalRecordNotice":true,"appointmentNotice":true,"huanxinNotice":true}}
	 */

	@Override
	public Object parseJsonData(String json) {
		ConfigEntity resultData = new ConfigEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.serverTip = getStringValue(object, "tip");
			resultData.responeCode = getIntegerValue(object, "code");

			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				// Each key maps onto a field of the same name. A non-OK code leaves all five flags
				// at the values the new entity starts with.
				JSONObject data = getJSONObjectValue(object, "data");
				resultData.systemNotice = getBooleanValue(data, "systemNotice");
				resultData.replyNotice = getBooleanValue(data, "replyNotice");
				resultData.medicalRecordNotice = getBooleanValue(data,"medicalRecordNotice");
				resultData.appointmentNotice = getBooleanValue(data,"appointmentNotice");
				resultData.huanxinNotice = getBooleanValue(data,"huanxinNotice");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
		
	}
}
