/*
 * Parses a list of group posts into a GroupPostsResultEntity. After code and tip are read, and
 * only on STATUS_OK, each object of the "data" array is mapped to a GroupPostsEntity and appended
 * to entity.list in array order. Each post takes its scalar fields and an optional picInfos list.
 * Author fields, here including the nickname, are copied from "BasicPatientInfo" onto the post. A
 * JSONException discards everything and null is returned.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.GroupPostsEntity;
import com.norderia.userclient.entity.post.GroupPostsResultEntity;
import com.norderia.userclient.entity.post.PostImageEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParseParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String data) {
		GroupPostsResultEntity entity = new GroupPostsResultEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			entity.responeCode = getIntegerValue(jsonObject, "code");
			entity.serverTip = getStringValue(jsonObject, "tip");
			if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray rootJsonObject = getJSONArrayValue(jsonObject, "data");
				// When there is no data array, no entries are added and no error is raised.
				if (rootJsonObject != null) {
					int len = rootJsonObject.length();
					for (int i=0; i<len; i++) {
						JSONObject groupJsonObject = rootJsonObject.getJSONObject(i);
						GroupPostsEntity postsEntity = new GroupPostsEntity();
						postsEntity.title = getStringValue(groupJsonObject, "title");
						postsEntity.time = getStringValue(groupJsonObject, "time");
						postsEntity.commentCount = getIntegerValue(groupJsonObject, "commentCount");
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
						// picInfos is only assigned when an array is returned. Each element
						// contributes one PostImageEntity with url, alt and pixel, in array order.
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
						
						JSONObject userObject = getJSONObjectValue(groupJsonObject, "BasicPatientInfo");
						if (userObject != null) {
							postsEntity.userId = getStringValue(userObject, "userId");
							postsEntity.userName = getStringValue(userObject, "userName");
							postsEntity.headPicUrl = getStringValue(userObject, "headPicUrl");
							// The JSON key is the lowercase nickname while the field is nickName;
							// both spellings must stay as they are for the value to be copied.
							postsEntity.nickName = getStringValue(userObject, "nickname");
						}
						
						entity.list.add(postsEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers therefore get either a full page or null, never a page cut off at a bad
			// element.
			entity = null;
		}

		return entity;
	}
}
