/*
 * Parses a share list into a ShareListEntity. On STATUS_OK each element of the "data" array
 * becomes a ShareEntity, and the tip is copied for every code. Beyond the identity and link fields
 * seen in the sample, each item also takes case, diary and day counts, a remind flag and an
 * achievement name. A JSONException yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.ShareEntity;
import com.norderia.userclient.entity.ShareListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListParseInfo extends QMParseInfo {
	/**
	 * {"code":1000,"data": [{"UUID": "ansda2312","shareType": 101,"childId":
	 * 123123123,"childName": "哪吒","consultantId": "10254","url": "http://www.qq.com",
	 * "content": "被评为世界最可爱儿童","imageUrl":
	 * "http://imgsrc.baidu.com/forum/h%3D210/sign=32b
	 * 0d370a5ec55e767c81323b3de1ff6/0eb30f2442a7d933e3f8935dab4bd11373f00117.jpg"
	 * },{"UUID": "ansda2312","shareType": 101,"childId":
	 * 123123123,"childName": "哪吒","consultantId": "10254","url":
	 * "http://www.qq.com", "content": "被评为世界最可爱儿童","imageUrl":
	 * "http://imgsrc.baidu.com/forum/w%3D580/sign=4ad05f370bd162d9cb5b6a2bd6fb4a2d/6f061d950a7b0208e527cc4965d9f2d3572cc8d6.jpg"
	 * ,], "tip": "亲, 操作成功!"}
	 * */
	@Override
	public Object parseJsonData(String json) {
		ShareListEntity resultData = new ShareListEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray datas = getJSONArrayValue(object, "data");
				if (datas != null) {
					ArrayList<ShareEntity> shareList = new ArrayList<ShareEntity>();
					int len = datas.length();
					for (int i = 0; i < len; i++) {
						// getJSONObject(i) throws JSONException if an element is not an object.
						// That discards every item read so far, because the catch sets resultData
						// to null.
						JSONObject subObject = datas.getJSONObject(i);
						ShareEntity bannerItem = new ShareEntity();
						bannerItem.UUID = getStringValue(subObject, "UUID");
						// shareType and childId are integers (101 and 123123123 in the sample).
						// consultantId stays a string even though its sample value is numeric.
						bannerItem.shareType = getIntegerValue(subObject, "shareType");
						bannerItem.childId = getIntegerValue(subObject, "childId");
						bannerItem.childName = getStringValue(subObject, "childName");
						bannerItem.consultantId = getStringValue(subObject, "consultantId");

						bannerItem.url = getStringValue(subObject, "url");
						bannerItem.content = getStringValue(subObject, "content");
						bannerItem.imageUrl = getStringValue(subObject, "imageUrl");
						// These six keys do not appear in the sample but are still requested. For
						// any absent key, the field gets whatever the getter helpers return for a
						// missing key.
						bannerItem.caseDate = getStringValue(subObject, "caseDate");
						bannerItem.caseCount = getIntegerValue(subObject, "caseCount");
						bannerItem.diaryCount = getIntegerValue(subObject, "diaryCount");
						bannerItem.dayCount = getIntegerValue(subObject, "dayCount");
						bannerItem.remindFlag = getIntegerValue(subObject, "remindFlag");
						bannerItem.achievementName = getStringValue(subObject, "achievementName");
						
						shareList.add(bannerItem);
					}
					resultData.shareList = shareList;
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
