/*
 * Reads reply and collection counters into a ReplyNumEntity. Code and tip are always copied. On an
 * OK code, the five integer counters come from the "data" object when it is present. A
 * JSONException yields null.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.ReplyNumEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复数量信息
 * 
 * 
 */
public class ReplyNumParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {
		ReplyNumEntity replyNuminfo = new ReplyNumEntity();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			replyNuminfo.responeCode = getIntegerValue(jsonObject, "code");
			replyNuminfo.serverTip = getStringValue(jsonObject, "tip");
			// A non-OK code returns the entity with only code and tip set.
			if (replyNuminfo.responeCode == QMNetworkResponeCode.STATUS_OK) {

				JSONObject jObject = getJSONObjectValue(jsonObject, "data");

				// Absent data leaves all five counters unassigned, so they keep whatever initial
				// values ReplyNumEntity gives them.
				if (jObject != null) {
					replyNuminfo.replyNum = getIntegerValue(jObject, "replyNum");
					replyNuminfo.revertNum = getIntegerValue(jObject, "revertNum");
					replyNuminfo.myReplyNum = getIntegerValue(jObject, "myReplyNum");
					replyNuminfo.myCollectNum = getIntegerValue(jObject, "myCollectNum");
					replyNuminfo.myArticleNum = getIntegerValue(jObject, "myArticleNum");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			replyNuminfo = null;
		}
		return replyNuminfo;
	}

}
