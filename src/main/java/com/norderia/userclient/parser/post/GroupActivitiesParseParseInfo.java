/*
 * Parses a list response of group activities into an ActivityResultEntity. Code and tip are read
 * first, and only on STATUS_OK is each object of the "data" array turned into an ActivityEntity
 * and appended to entity.list in array order. Each entry gets its scalar fields and two optional
 * image lists. The author's id, name and picture are copied from the nested "BasicPatientInfo"
 * object onto the entry itself. A JSONException anywhere makes the method return null instead of a
 * partial result.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.ActivityEntity;
import com.norderia.userclient.entity.post.ActivityResultEntity;
import com.norderia.userclient.entity.post.PostImageEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivitiesParseParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String data) {
		ActivityResultEntity entity = new ActivityResultEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			entity.responeCode = getIntegerValue(jsonObject, "code");
			entity.serverTip = getStringValue(jsonObject, "tip");
			// The tip is read before this check, so it survives even when the code is not
			// STATUS_OK and no entries are added.
			if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray rootJsonObject = getJSONArrayValue(jsonObject, "data");
				// Without a data array, entity.list stays as the entity constructed it. For a
				// two-element array the list gets two entries, with the first element first.
				if (rootJsonObject != null) {
					int len = rootJsonObject.length();
					for (int i=0; i<len; i++) {
						JSONObject groupJsonObject = rootJsonObject.getJSONObject(i);
						ActivityEntity postsEntity = new ActivityEntity();
						postsEntity.title = getStringValue(groupJsonObject, "title");
						postsEntity.time = getStringValue(groupJsonObject, "time");
						postsEntity.commentCount = getIntegerValue(groupJsonObject, "commentCount");
						postsEntity.articleLabel = getIntegerValue(groupJsonObject, "articleLabel");
						postsEntity.articleId = getStringValue(groupJsonObject, "articleId");
						postsEntity.authorId = getStringValue(groupJsonObject, "authorId");
						postsEntity.content = getStringValue(groupJsonObject, "content");
						postsEntity.picUrls = getStringValue(groupJsonObject, "picUrls");
						postsEntity.createTime = getStringValue(groupJsonObject, "createTime");
						postsEntity.updateTime = getStringValue(groupJsonObject, "updateTime");
						postsEntity.browseCount = getIntegerValue(groupJsonObject, "browseCount");
						postsEntity.type = getIntegerValue(groupJsonObject, "type");
						postsEntity.isJoin = getIntegerValue(groupJsonObject, "isJoin");
						postsEntity.joinCount = getIntegerValue(groupJsonObject, "joinCount");
						postsEntity.articleStatus = getIntegerValue(groupJsonObject, "articleStatus");
						postsEntity.label = getIntegerValue(groupJsonObject, "label");
						
						JSONArray picInfosArray = getJSONArrayValue(groupJsonObject, "picInfos");
						// picInfos is replaced with a fresh list only when the key yields an
						// array; otherwise the field keeps whatever ActivityEntity gives it.
						if (picInfosArray != null) {
							postsEntity.picInfos = new ArrayList<PostImageEntity>();
							int size = picInfosArray.length();
							for (int j=0; j<size; j++) {
								JSONObject picInfoObject = picInfosArray.getJSONObject(j);
								PostImageEntity picInfoEntity = new PostImageEntity();
								picInfoEntity.url = getStringValue(picInfoObject, "url");
								picInfoEntity.alt = getStringValue(picInfoObject, "alt");
								picInfoEntity.pixel = getStringValue(picInfoObject, "pixel");
								postsEntity.picInfos.add(picInfoEntity);
							}
						}
						
						JSONArray activityPicInfosArray = getJSONArrayValue(groupJsonObject, "activityPicInfos");
						// activityPicInfos follows the same pattern, copying url, alt and pixel
						// from each element in order.
						if (activityPicInfosArray != null) {
							postsEntity.activityPicInfos = new ArrayList<PostImageEntity>();
							int size = activityPicInfosArray.length();
							for (int j=0; j<size; j++) {
								JSONObject picInfoObject = activityPicInfosArray.getJSONObject(j);
								PostImageEntity picInfoEntity = new PostImageEntity();
								picInfoEntity.url = getStringValue(picInfoObject, "url");
								picInfoEntity.alt = getStringValue(picInfoObject, "alt");
								picInfoEntity.pixel = getStringValue(picInfoObject, "pixel");
								postsEntity.activityPicInfos.add(picInfoEntity);
							}
						}
						
						JSONObject userObject = getJSONObjectValue(groupJsonObject, "BasicPatientInfo");
						// Author fields are copied only when the nested object is present, so
						// userId, userName and headPicUrl may stay unset.
						if (userObject != null) {
							postsEntity.userId = getStringValue(userObject, "userId");
							postsEntity.userName = getStringValue(userObject, "userName");
							postsEntity.headPicUrl = getStringValue(userObject, "headPicUrl");
						}
						
						entity.list.add(postsEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Discarding the entity means a single malformed element, such as a non-object inside
			// picInfos, fails the whole page.
			entity = null;
		}

		return entity;
	}
}
