/*
 * Parses the reply to a doctor comment into a DoctorCommentEntity. Code and tip are copied for
 * every response, and on STATUS_OK the comment's id, star rating and detail text are copied from
 * the "data" object. Malformed JSON yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.DoctorCommentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorCommentParseInfo extends QMParseInfo {
	/*
	 * {"code":1000,"tip":"创建成功","data":{"commentId":"a8fb83eacab54a6b94c081224de76f70","commentStar":5,"commentDetail":"测试医生评价详情"}} 
	 */

	@Override
	public Object parseJsonData(String json) {
		DoctorCommentEntity resultData = new DoctorCommentEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			resultData.serverTip = getStringValue(object, "tip");

			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject data = getJSONObjectValue(object, "data");
				resultData.commentDetail = getStringValue(data, "commentDetail");
				resultData.commentId = getStringValue(data, "commentId");
				// commentStar is read as an integer (5 in the sample), while commentId stays a
				// string.
				resultData.commentStar = getIntegerValue(data, "commentStar");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

}
