/*
 * Parses a paged notice list into a NoticeListEntity. On STATUS_OK it reads the "data" object,
 * then its "noticeList" array, and maps each element to a NoticeEntity with user id, creation
 * time, title, content, type and read flag. The paging fields in the sample, such as pageNo and
 * totalCount, are not read. The tip is copied for every code, and a JSONException yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.NoticeEntity;
import com.norderia.userclient.entity.NoticeListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListParseInfo extends QMParseInfo {

	/*
	 * {"code":1000,"tip":"查询成功","data":{"noticeList":
	 * [{"userId":"8765f96b92b642ac95aca0a4b82c5c16","createTime":"2015-04-30 11:14:32"
	 * ,"title":"大的发自三生三世","content":"啊实打实的","type":1,"isRead":1}],"pageNo": 1,
	 * "pageSize": 20, "totalCount": 1, "totalPages": 1 }}
	 */

	@Override
	public Object parseJsonData(String json) {
		NoticeListEntity resultData = new NoticeListEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject datas = getJSONObjectValue(object, "data");
				if(datas != null){
					// getJSONArray is org.json's strict accessor. If "noticeList" is missing or is
					// not an array, it throws JSONException, so the whole result becomes null
					// rather than an empty list.
					JSONArray noticeList = datas.getJSONArray("noticeList");
					if (noticeList != null) {
						ArrayList<NoticeEntity> bannerList = new ArrayList<NoticeEntity>();
						int len = noticeList.length();
						for (int i = 0; i < len; i++) {
							JSONObject subObject = noticeList.getJSONObject(i);
							NoticeEntity bannerItem = new NoticeEntity();
							bannerItem.userId = getIntegerValue(subObject,
									"userId");
							bannerItem.createTime = getStringValue(subObject,
									"createTime");
							bannerItem.title = getStringValue(subObject, "title");
							bannerItem.content = getStringValue(subObject,
									"content");
							bannerItem.type = getIntegerValue(subObject, "type");
							// isRead is kept as an integer (1 in the sample) rather than as a
							// boolean.
							bannerItem.isRead = getIntegerValue(subObject, "isRead");

							bannerList.add(bannerItem);
						}
						resultData.noticeList = bannerList;
					}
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
