/*
 * Turns a notice-list reply into a NewPostResultEntity. The code and tip are copied first. Only
 * when the code equals STATUS_OK does each element of the "data" array become one NewPostEntity
 * holding title, content, reverseUsers and four integer fields. Any exception during parsing
 * returns null instead of a partly filled result.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.NewPostEntity;
import com.norderia.userclient.entity.post.NewPostResultEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于解析加精、点赞、收藏、新的回复的返回值
 * 
 * 
 */
public class NewPostParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {
		NewPostResultEntity m_postEntity = new NewPostResultEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);

			// Code and tip are read before the status check, so a non-OK reply still comes back as
			// an entity whose tip the caller can show.
			m_postEntity.responeCode = getIntegerValue(jsonObject, "code");
			m_postEntity.serverTip = getStringValue(jsonObject, "tip");
			if (m_postEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray rootJsonObject = getJSONArrayValue(jsonObject, "data");

				if (rootJsonObject != null) {

					int len = rootJsonObject.length();
					for (int i = 0; i < len; i++) {
						JSONObject groupJsonObject = rootJsonObject.getJSONObject(i);
						NewPostEntity m_entity = new NewPostEntity();
						m_entity.title = getStringValue(groupJsonObject, "title");
						m_entity.content = getStringValue(groupJsonObject, "content");
						m_entity.reverseUsers = getStringValue(groupJsonObject, "reverseUsers");
						m_entity.newsType = getIntegerValue(groupJsonObject, "newsType");
						m_entity.reverseCount = getIntegerValue(groupJsonObject, "reverseCount");
						m_entity.targetId = getIntegerValue(groupJsonObject, "targetId");
						m_entity.replyId = getIntegerValue(groupJsonObject, "replyId");

						// Entries are appended in array order; for example, a three-element "data"
						// array adds three entities, the first array element first.
						m_postEntity.list.add(m_entity);

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			// Because Exception is caught, one malformed element late in the array discards the
			// entries already added and the whole call returns null.
			m_postEntity = null;
		}
		return m_postEntity;
	}

}
