/*
 * Parses a page of replies into a PostReplyList. For an OK code, each element of the "data" array
 * becomes a PostReplyEntity with its scalar fields, optional image list, author BasicPatientInfo
 * and optional "socialReverts" list. Each revert carries its own author info. Results keep server
 * order, and the tip is read after the data branch. A JSONException anywhere returns null instead
 * of a partial page.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.BasicPatientInfoEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.entity.post.PostReplyList;
import com.norderia.userclient.entity.post.RevertsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复列表
 * 
 * 
 */
public class PostReplyListParseInfo extends QMParseInfo {

	@Override
	/**
	 * @method 解析JSON数据
	 */
	public Object parseJsonData(String jsonData) {
		PostReplyList postEntity = new PostReplyList();
		try {

			JSONObject jsonObject = new JSONObject(jsonData);

			postEntity.responeCode = getIntegerValue(jsonObject, "code");
			if (postEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {

				JSONArray array = getJSONArrayValue(jsonObject, "data");
				// A missing "data" leaves postReplylist unassigned, while an empty array assigns
				// an empty list; three elements give a replyList of size 3 in the same order.
				if (array != null) {
					ArrayList<PostReplyEntity> replyList = new ArrayList<PostReplyEntity>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobject = array.getJSONObject(i);
						PostReplyEntity replyEntity = new PostReplyEntity();
						replyEntity.replyId = getStringValue(jobject, "replyId");
						replyEntity.articleId = getStringValue(jobject, "articleId");
						replyEntity.authorId = getStringValue(jobject, "authorId");
						replyEntity.comment = getStringValue(jobject, "comment");
						replyEntity.picUrls = getStringValue(jobject, "picUrls");
						replyEntity.createTime = getStringValue(jobject, "createTime");
						replyEntity.updateTime = getStringValue(jobject, "updateTime");
						// hasMore is read per reply element, so each reply carries its own
						// showMore value.
						replyEntity.showMore = getIntegerValue(jobject, "hasMore");

						JSONArray array1 = getJSONArrayValue(jobject, "picInfos");
						// An absent picInfos key leaves that reply's picInfos unassigned, and an
						// empty array assigns an empty list.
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
							replyEntity.picInfos = imagelist;

						}

						BasicPatientInfoEntity infoEntity = new BasicPatientInfoEntity();
						// The author object is not checked for presence; each reply receives a new
						// info entity anyway.
						JSONObject infoObject = getJSONObjectValue(jobject, "BasicPatientInfo");
						infoEntity.userId = getStringValue(infoObject, "userId");
						infoEntity.userName = getStringValue(infoObject, "userName");
						infoEntity.headPicUrl = getStringValue(infoObject, "headPicUrl");
						infoEntity.nickName = getStringValue(infoObject, "nickname");

						replyEntity.basicPatientInfo = infoEntity;

						JSONArray revertArray = getJSONArrayValue(jobject, "socialReverts");
						if (revertArray != null) {

							// revertList is rebuilt for every outer element, so reverts are never
							// shared between replies.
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
								// The revert's "comment" key maps to revertComment, keeping it
								// apart from the reply's own comment field.
								revert.revertComment = getStringValue(jobject2, "comment");
								revert.createTime = getStringValue(jobject2, "createTime");
								revert.updateTime = getStringValue(jobject2, "updateTime");

								// Each revert element gets a fresh info entity rather than reusing
								// the reply author's.
								BasicPatientInfoEntity info = new BasicPatientInfoEntity();
								JSONObject infoObj = getJSONObjectValue(jobject2, "BasicPatientInfo");
								info.userId = getStringValue(infoObj, "userId");
								info.userName = getStringValue(infoObj, "userName");
								info.headPicUrl = getStringValue(infoObj, "headPicUrl");
								info.nickName = getStringValue(infoObj, "nickname");

								revert.basicPatientInfo = info;
								revertList.add(revert);
							}

							replyEntity.socialReverts = revertList;
						}
						replyList.add(replyEntity);
					}
					postEntity.postReplylist = replyList;
				}
			}

			// The tip is read after the data branch, so if a JSONException occurs earlier the
			// result is null and the tip never reaches the caller.
			postEntity.serverTip = getStringValue(jsonObject, "tip");
		} catch (JSONException e) {
			e.printStackTrace();

			// Only JSONException is caught; other exception types escape to the caller.
			postEntity = null;
		}

		return postEntity;
	}
}
