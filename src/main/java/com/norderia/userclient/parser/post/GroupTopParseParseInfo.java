/*
 * Parses a group's top-of-page response into an ActivityResultEntity. On STATUS_OK the "data"
 * value is an object, not an array: three counters are read from it, then each element of its
 * "activities" array becomes an ActivityEntity appended to entity.list. Each activity can carry
 * three image lists, picInfos, activityPicInfos and activityNewPicInfos, all built with the same
 * url, alt and pixel mapping. Author fields are copied from "BasicPatientInfo". Code and tip are
 * read before the status check, and any JSONException makes the method return null.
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

public class GroupTopParseParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String data) {
		ActivityResultEntity entity = new ActivityResultEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			entity.responeCode = getIntegerValue(jsonObject, "code");
			entity.serverTip = getStringValue(jsonObject, "tip");
			if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				// Unlike GroupActivitiesParseParseInfo, which reads data as an array, this
				// response keeps its list one level down under activities.
				JSONObject rootObject = getJSONObjectValue(jsonObject, "data");
				if (rootObject != null) {
					// The counters are set only when the data object is present; otherwise they
					// keep the entity's defaults.
					entity.activityNumbers = getIntegerValue(rootObject, "activityNumbers");
					entity.articleNumbers = getIntegerValue(rootObject, "articleNumbers");
					entity.userNumbers = getIntegerValue(rootObject, "userNumbers");
					
					JSONArray rootJsonObject = getJSONArrayValue(rootObject, "activities");
					// Without an activities array the counters are still kept and the list gets no
					// entries. With three elements it gets three, in order.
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
							// Each image list is assigned only when its key yields an array, so an
							// absent key leaves the field as ActivityEntity initializes it.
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
							
							// This third image list is read only here;
							// GroupActivitiesParseParseInfo does not read activityNewPicInfos for
							// the same entity type.
							JSONArray activityNewPicInfosArray = getJSONArrayValue(groupJsonObject, "activityNewPicInfos");
							if (activityNewPicInfosArray != null) {
								postsEntity.activityNewPicInfos = new ArrayList<PostImageEntity>();
								int size = activityNewPicInfosArray.length();
								for (int j=0; j<size; j++) {
									JSONObject picInfoObject = activityNewPicInfosArray.getJSONObject(j);
									PostImageEntity picInfoEntity = new PostImageEntity();
									picInfoEntity.url = getStringValue(picInfoObject, "url");
									picInfoEntity.alt = getStringValue(picInfoObject, "alt");
									picInfoEntity.pixel = getStringValue(picInfoObject, "pixel");
									postsEntity.activityNewPicInfos.add(picInfoEntity);
								}
							}
							
							JSONObject userObject = getJSONObjectValue(groupJsonObject, "BasicPatientInfo");
							// Author fields are copied only when the nested object exists, and no
							// nickname is read here.
							if (userObject != null) {
								postsEntity.userId = getStringValue(userObject, "userId");
								postsEntity.userName = getStringValue(userObject, "userName");
								postsEntity.headPicUrl = getStringValue(userObject, "headPicUrl");
							}
							
							entity.list.add(postsEntity);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A single malformed activity element also discards the counters, since the whole
			// entity is dropped.
			entity = null;
		}

		return entity;
	}
}
