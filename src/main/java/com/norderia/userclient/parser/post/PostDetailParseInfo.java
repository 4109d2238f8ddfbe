/*
 * Parses one post's detail reply into a PostEntity. The top-level code decides whether the "data"
 * object is read. On success, its scalar fields are copied, along with an optional "picInfos"
 * image list and a nested "BasicPatientInfo" author object. The tip is read last, after the data
 * branch. A JSONException anywhere returns null rather than a partial entity.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.BasicPatientInfoEntity;
import com.norderia.userclient.entity.post.PostEntity;
import com.norderia.userclient.entity.post.PostImageEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帖子详细信息
 * 
 * 
 */
public class PostDetailParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {
		PostEntity postEntity = new PostEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);

			postEntity.responeCode = getIntegerValue(jsonObject, "code");
			// A non-OK code skips every data field and returns an entity carrying only the code
			// and the tip.
			if (postEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {

				JSONObject jobject = getJSONObjectValue(jsonObject, "data");

				postEntity.articleId = getStringValue(jobject, "articleId");
				postEntity.authorId = getStringValue(jobject, "authorId");
				postEntity.title = getStringValue(jobject, "title");
				postEntity.content = getStringValue(jobject, "content");
				postEntity.picUrls = getStringValue(jobject, "picUrls");
				postEntity.createTime = getStringValue(jobject, "createTime");
				postEntity.updateTime = getStringValue(jobject, "updateTime");
				postEntity.browseCount = getIntegerValue(jobject, "browseCount");

				JSONArray array1 = getJSONArrayValue(jobject, "picInfos");
				// picInfos is assigned only when the array is present: an empty array assigns a
				// list of size 0, while a missing key leaves picInfos unassigned.
				if (array1 != null) {

					ArrayList<PostImageEntity> imagelist = new ArrayList<PostImageEntity>();
					for (int i = 0; i < array1.length(); i++) {
						JSONObject object = array1.getJSONObject(i);
						PostImageEntity imageEntity = new PostImageEntity();
						imageEntity.url = getStringValue(object, "url");
						imageEntity.alt = getStringValue(object, "alt");
						imageEntity.pixel = getStringValue(object, "pixel");
						imagelist.add(imageEntity);
					}
					postEntity.picInfos = imagelist;

				}

				// Unlike picInfos, the author object is not checked for presence, and an info
				// entity is built and attached in either case.
				JSONObject infoObject = getJSONObjectValue(jobject, "BasicPatientInfo");

				BasicPatientInfoEntity infoEntity = new BasicPatientInfoEntity();
				infoEntity.userId = getStringValue(infoObject, "userId");
				infoEntity.userName = getStringValue(infoObject, "userName");
				infoEntity.headPicUrl = getStringValue(infoObject, "headPicUrl");
				// The JSON key is lower-case "nickname" while the entity field is nickName.
				infoEntity.nickName = getStringValue(infoObject, "nickname");

				postEntity.patientInfoEntity = infoEntity;
				postEntity.isCollect = getIntegerValue(jobject, "isCollect");
				postEntity.shareTitle = getStringValue(jobject, "shareTitle");
				postEntity.shareContent = getStringValue(jobject, "shareContent");
				postEntity.shareLink = getStringValue(jobject, "shareLink");

			}

			// The tip is read after the data branch, so a JSONException while reading data nulls
			// the result before the tip is kept.
			postEntity.serverTip = getStringValue(jsonObject, "tip");

		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught; other exception types propagate to the caller instead
			// of producing null.
			postEntity = null;
		}
		return postEntity;
	}

}
