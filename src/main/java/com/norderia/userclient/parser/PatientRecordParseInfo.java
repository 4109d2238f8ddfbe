/*
 * Parses a single record response into a RecordEntity. The code is read first, and on STATUS_OK
 * with a non-null "data" object nine fields are copied, each typed as an integer or a string key
 * by key. The tip is copied for every code, and a JSONException yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.RecordEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a single record; the keys mix snake case with camel-case childId, unlike
 * the list parser.
 */
public class PatientRecordParseInfo extends QMParseInfo {
	/*
	 * {"code":1000,"tip":"查询成功","data":{"record_type":"0"
	 * ,"clinic_id":3732,"user_id"
	 * :"9592174f602c42e6ab0c1ce1b026875f","create_time"
	 * :"2015-03-26 10:42:37","record_status":"0","record_id"
	 * :"9da698f0ee5d40cdb93604a4ac123157","comment_id":"9da698f0ee5d40cdb93604a4ac123157"}}
	 */

	@Override
	public Object parseJsonData(String json) {
		RecordEntity resultData = new RecordEntity();

		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject dataObject = getJSONObjectValue(object, "data");
				if (dataObject != null) {
					// record_type and record_status are requested through getIntegerValue,
					// although the sample sends them as quoted strings such as "0". Their
					// conversion therefore rests on that helper.
					resultData.record_type = getIntegerValue(dataObject, "record_type");
					resultData.clinic_id = getIntegerValue(dataObject, "clinic_id");
					// RecordListParseInfo reads these same nine keys, childId included, into the
					// same fields for each array element.
					resultData.childId = getIntegerValue(dataObject, "childId");
					resultData.create_time = getStringValue(dataObject, "create_time");
					resultData.doctor_id = getStringValue(dataObject, "doctor_id");
					resultData.user_id = getStringValue(dataObject, "user_id");
					resultData.record_status = getIntegerValue(dataObject, "record_status");
					// The sample response names these record_id and comment_id.
					resultData.record_id = getStringValue(dataObject, "record_id");
					resultData.comment_id = getStringValue(dataObject, "comment_id");
				}
			}
			
			resultData.serverTip = getStringValue(object, "tip");

		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

}
