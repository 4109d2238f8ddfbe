/*
 * Parses a reply into a SignBackEntity. On STATUS_OK it copies from the "data" object the id, the
 * child id, the achievement alert name, key and flag, a gift flag and the all-night wear count.
 * The tip is copied for every code, and a JSONException yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.sign.SignBackEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignBackParseInfo extends QMParseInfo {
	/*
	 * {"code":1000,"tip":"查询成功","data":{"childId":
	 * "d5526e3b191349bdbb1ddfb10a9a5030"
	 * ,"id":"d5526e3b191349bdbb1ddfb10a9a5030- 2015-03-30","allNightWearNum":0}}
	 */

	@Override
	public Object parseJsonData(String json) {
		SignBackEntity resultData = new SignBackEntity();

		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject datas = getJSONObjectValue(object, "data");
				// id and childId are both kept as strings. In the sample, id begins with the
				// childId value.
				resultData.id = getStringValue(datas, "id");
				resultData.childId = getStringValue(datas, "childId");
				resultData.alertAchievementName = getStringValue(datas,
						"alertAchievementName");
				resultData.alertAchievementKey = getStringValue(datas,
						"alertAchievementKey");
				// alertAchievement and alertGift are read as booleans, while allNightWearNum is an
				// integer (0 in the sample).
				resultData.alertAchievement = getBooleanValue(datas,
						"alertAchievement");
				resultData.alertGift = getBooleanValue(datas, "alertGift");
				resultData.allNightWearNum = getIntegerValue(datas,
						"allNightWearNum");
			}
			resultData.serverTip = getStringValue(object, "tip");
		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

}
