/*
 * Parses the post-list reply into a PostEntityList, building one lightweight PostEntity per "data"
 * element that carries only articleId, title and createTime. Any exception yields null and nothing
 * is printed.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.PostEntity;
import com.norderia.userclient.entity.post.PostEntityList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 用于解析病友圈列表返回值
 */
public class PostListParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String jsonData) {

		// 响应标志：1000-成功

		PostEntityList postEntity = new PostEntityList();
		try {

			JSONObject jsonObject = new JSONObject(jsonData);

			postEntity.responeCode = getIntegerValue(jsonObject, "code");

			// No tip is read in this parser, so a non-OK code returns an entity with only the code
			// set.
			if (postEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray jsonArray = getJSONArrayValue(jsonObject, "data");

				// A missing "data" array leaves postResultList unassigned, whereas an empty one
				// assigns an empty list.
				if (jsonArray != null) {
					ArrayList<PostEntity> myList = new ArrayList<PostEntity>();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jObject = jsonArray.getJSONObject(i);
						PostEntity postResultEntity = new PostEntity();

						postResultEntity.articleId = getStringValue(jObject, "articleId");
						postResultEntity.title = getStringValue(jObject, "title");
						postResultEntity.createTime = getStringValue(jObject, "createTime");

						// List order follows the array, so element 0 becomes the first PostEntity.
						myList.add(postResultEntity);

					}

					postEntity.postResultList = myList;

				}

			}

		} catch (Exception e) {

			postEntity = null;
		}

		return postEntity;
	}
}
