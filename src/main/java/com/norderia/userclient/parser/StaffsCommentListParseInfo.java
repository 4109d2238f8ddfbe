/*
 * Parses a staff comment list into a StaffCommentListResponeEntity. On STATUS_OK each element of
 * the "data" array becomes a StaffCommentEntity with the comment text, user picture, user name and
 * comment time, collected into list. The tip is copied for every code, and a JSONException yields
 * null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.StaffCommentEntity;
import com.norderia.userclient.entity.clinic.StaffCommentListResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffsCommentListParseInfo extends QMParseInfo {

	/*
	 * {"code":1000,"tip":"查询成功","data":[] //{"code":1000,"tip":
	 * "查询成功","data":[{"commentDetail":"测试医生评价详情",
	 * "commentTime":"2015-04-30 13:59:55","userName":null,"doctorName":"test123"
	 * ,"userPic":null,"doctorPic":null}]}
	 */
	@Override
	public Object parseJsonData(String json) {
		StaffCommentListResponeEntity resultData = new StaffCommentListResponeEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray datas = getJSONArrayValue(object, "data");
				if (datas != null) {
					ArrayList<StaffCommentEntity> bannerList = new ArrayList<StaffCommentEntity>();
					int len = datas.length();
					for (int i = 0; i < len; i++) {
						JSONObject subObject = datas.getJSONObject(i);
						StaffCommentEntity bannerItem = new StaffCommentEntity();
						// The "commentDetail" key feeds the userComment field. doctorName and
						// doctorPic, present in the sample, are not read.
						bannerItem.userComment = getStringValue(subObject,
								"commentDetail");
						// The sample sends userName and userPic as JSON null. What these fields
						// receive in that case depends on getStringValue.
						bannerItem.userPic = getStringValue(subObject,
								"userPic");
						bannerItem.userName = getStringValue(subObject,
								"userName");
						bannerItem.commentTime = getStringValue(subObject,
								"commentTime");
						bannerList.add(bannerItem);
					}
					resultData.list = bannerList;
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
