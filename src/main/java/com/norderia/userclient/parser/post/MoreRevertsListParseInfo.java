/*
 * Parses a page of replies into a RevertsList. On STATUS_OK, every object of the "data" array
 * becomes a RevertsEntity with its ids, target user, text and times. Each reply also gets a
 * BasicPatientInfoEntity built from the nested "BasicPatientInfo" object, and the finished list
 * replaces revertsList. The tip is read after that block for any code, and a JSONException returns
 * null instead.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.BasicPatientInfoEntity;
import com.norderia.userclient.entity.post.RevertsEntity;
import com.norderia.userclient.entity.post.RevertsList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreRevertsListParseInfo extends QMParseInfo{


    @Override
    public Object parseJsonData(String data) {
        RevertsList entity = new RevertsList();

        try {

            JSONObject jsonObject = new JSONObject(data);

            entity.responeCode =getIntegerValue(jsonObject, "code");

            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONArray array = getJSONArrayValue(jsonObject, "data");
                if (array != null) {

                    // The list is built separately and assigned only after the loop, so
                    // revertsList is not touched when data is absent.
                    ArrayList<RevertsEntity> revertList = new ArrayList<RevertsEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobject2 = array.getJSONObject(i);
                        RevertsEntity revert = new RevertsEntity();
                        revert.revertId = getStringValue(jobject2, "revertId");
                        revert.replyId = getStringValue(jobject2, "replyId");
                        revert.authorId = getStringValue(jobject2, "authorId");
                        revert.targetRevertId = getStringValue(jobject2, "targetRevertId");
                        revert.targetUserId = getStringValue(jobject2, "targetUserId");
                        revert.targetUserName = getStringValue(jobject2, "targetUserName");
                        // The JSON key comment is stored in revertComment.
                        revert.revertComment = getStringValue(jobject2, "comment");
                        revert.createTime = getStringValue(jobject2, "createTime");
                        revert.updateTime = getStringValue(jobject2, "updateTime");
                        // A new BasicPatientInfoEntity is attached to each reply whether or not
                        // the nested object is present, and the key nickname is read into
                        // nickName.
                        BasicPatientInfoEntity info = new BasicPatientInfoEntity();
                        JSONObject infoObj = getJSONObjectValue(jobject2, "BasicPatientInfo");
                        info.userId = getStringValue(infoObj, "userId");
                        info.userName = getStringValue(infoObj, "userName");
                        info.headPicUrl = getStringValue(infoObj, "headPicUrl");
                        info.nickName = getStringValue(infoObj, "nickname");
                        revert.basicPatientInfo = info;

                        revertList.add(revert);
                    }
                    entity.revertsList = revertList;
                }

            }

            // Read after the data block, so a JSONException above skips it, but the entity is
            // dropped in that case anyway.
            entity.serverTip = getStringValue(jsonObject, "tip");

        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
