/*
 * Parses the detail of one reply into a PostReplyEntity. On an OK code, the "data" object supplies
 * the reply's own fields, an optional image list and the author's BasicPatientInfo. It also
 * supplies an optional "socialReverts" array, each element of which becomes a RevertsEntity with
 * its own nested author info. The mapping matches the per-element body of PostReplyListParseInfo,
 * so a change to the reply shape belongs in both. Any exception prints its stack trace and returns
 * null.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.BasicPatientInfoEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.entity.post.RevertsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category 读取新建回复的详情
 * 
 * 
 */
public class PostNewDetailParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {

		PostReplyEntity postReplyEntity = new PostReplyEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);

			postReplyEntity.responeCode = getIntegerValue(jsonObject, "code");
			// No tip is read here; a non-OK code returns an entity with only responeCode set.
			if (postReplyEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {

				JSONObject jobject = getJSONObjectValue(jsonObject, "data");

				postReplyEntity.replyId = getStringValue(jobject, "replyId");
				postReplyEntity.articleId = getStringValue(jobject, "articleId");
				postReplyEntity.authorId = getStringValue(jobject, "authorId");
				postReplyEntity.comment = getStringValue(jobject, "comment");
				postReplyEntity.picUrls = getStringValue(jobject, "picUrls");
				postReplyEntity.createTime = getStringValue(jobject, "createTime");
				postReplyEntity.updateTime = getStringValue(jobject, "updateTime");
				// The JSON key "hasMore" feeds the integer field showMore.
				postReplyEntity.showMore = getIntegerValue(jobject, "hasMore");

				JSONArray array1 = getJSONArrayValue(jobject, "picInfos");
				// An absent picInfos key leaves picInfos unassigned, while an empty array assigns
				// an empty list.
				if (array1 != null) {

					ArrayList<PostImageEntity> imagelist = new ArrayList<PostImageEntity>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject object = array1.getJSONObject(j);
						PostImageEntity imageEntity = new PostImageEntity();

						imageEntity.url = getStringValue(object, "url");
						imageEntity.alt = getStringValue(object, "alt");
						imageEntity.pixel = getStringValue(object, "pixel");
						imagelist.add(imageEntity);
					}
					postReplyEntity.picInfos = imagelist;

				}

				// The author object is read without a presence check, and the info entity is
				// attached regardless.
				BasicPatientInfoEntity infoEntity = new BasicPatientInfoEntity();
				JSONObject infoObject = getJSONObjectValue(jobject, "BasicPatientInfo");
				infoEntity.userId = getStringValue(infoObject, "userId");
				infoEntity.userName = getStringValue(infoObject, "userName");
				infoEntity.headPicUrl = getStringValue(infoObject, "headPicUrl");
				infoEntity.nickName = getStringValue(infoObject, "nickname");
				postReplyEntity.basicPatientInfo = infoEntity;

				JSONArray revertArray = getJSONArrayValue(jobject, "socialReverts");
				// socialReverts follows the same rule as picInfos: absent leaves it unassigned, []
				// assigns an empty list, and two elements give two RevertsEntity objects in array
				// order.
				if (revertArray != null) {

					ArrayList<RevertsEntity> revertList = new ArrayList<RevertsEntity>();
					for (int j = 0; j < revertArray.length(); j++) {

						JSONObject jobject2 = revertArray.getJSONObject(j);
						RevertsEntity revert = new RevertsEntity();

						revert.revertId = getStringValue(jobject2, "revertId");
						revert.replyId = getStringValue(jobject2, "replyId");
						revert.authorId = getStringValue(jobject2, "authorId");
						revert.targetRevertId = getStringValue(jobject2, "targetRevertId");
						revert.targetUserId = getStringValue(jobject2, "targetUserId");
						revert.targetUserName = getStringValue(jobject2, "targetUserName");
						// The element's "comment" key lands in revertComment.
						revert.revertComment = getStringValue(jobject2, "comment");
						revert.createTime = getStringValue(jobject2, "createTime");
						revert.updateTime = getStringValue(jobject2, "updateTime");

						BasicPatientInfoEntity info = new BasicPatientInfoEntity();
						// Each revert element gets its own BasicPatientInfoEntity, so no two
						// reverts share an author instance.
						JSONObject infoObj = getJSONObjectValue(jobject2, "BasicPatientInfo");
						info.userId = getStringValue(infoObj, "userId");
						info.userName = getStringValue(infoObj, "userName");
						info.headPicUrl = getStringValue(infoObj, "headPicUrl");
						info.nickName = getStringValue(infoObj, "nickname");

						revert.basicPatientInfo = info;

						revertList.add(revert);
					}

					postReplyEntity.socialReverts = revertList;

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Catching Exception means one malformed element in either array discards the whole
			// reply.
			postReplyEntity = null;
		}

		return postReplyEntity;
	}

}
