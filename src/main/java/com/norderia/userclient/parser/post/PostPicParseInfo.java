/*
 * Reads the image-upload reply into a PostImageEntity. It always takes code and tip, and takes the
 * "picURL" field of "data" only on an OK code with a present data object. A JSONException returns
 * null.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.PostImageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传帖子图片返回值
 * 
 * 
 */
public class PostPicParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {
		PostImageEntity postImageEntity = new PostImageEntity();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			postImageEntity.responeCode = getIntegerValue(jsonObject, "code");
			postImageEntity.serverTip = getStringValue(jsonObject, "tip");

			if (postImageEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject urlObject = getJSONObjectValue(jsonObject, "data");
				// If data is absent, the entity is still returned with url unset.
				if (urlObject != null) {
					postImageEntity.url = getStringValue(urlObject, "picURL");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			postImageEntity = null;
		}

		return postImageEntity;
	}

}
