/*
 * Turns the JSON body of a single post detail response into an ActionEntity. The top-level code is
 * read first, and only when it equals QMNetworkResponeCode.STATUS_OK are the fields under "data"
 * copied: scalar values, two image lists, the author block and the list of joined users. The
 * private getPicInfo builds both image lists, so they share one element layout. Any JSONException,
 * from malformed text or from an array element that is not an object, discards the partly filled
 * entity, so the method returns null and callers must check for null before reading responeCode.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.ActionEntity;
import com.norderia.userclient.entity.post.ActionUserEntity;
import com.norderia.userclient.entity.post.BasicPatientInfoEntity;
import com.norderia.userclient.entity.post.PostImageEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionDetailParseInfo extends QMParseInfo{

    @Override
    public Object parseJsonData(String data) {
        ActionEntity entity = new ActionEntity();
        try {
            JSONObject object = new JSONObject(data);
            entity.responeCode =getIntegerValue(object, "code");
            // Any other code leaves every data field at the entity's defaults, but serverTip is
            // still read below, so an error response keeps the server's tip.
            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONObject jobject = getJSONObjectValue(object, "data");
                entity.isJoin = getIntegerValue(jobject, "isJoin");
                entity.isCollect = getIntegerValue(jobject, "isCollect");
                entity.articleId = getStringValue(jobject, "articleId");
                entity.authorId = getStringValue(jobject, "authorId");
                entity.title = getStringValue(jobject, "title");
                entity.content = getStringValue(jobject, "content");
                entity.picUrls = getStringValue(jobject, "picUrls");
                entity.createTime = getStringValue(jobject, "createTime");
                entity.updateTime = getStringValue(jobject, "updateTime");
                entity.browseCount = getIntegerValue(jobject, "browseCount");
                // The array result is null-checked, so when no picInfos array is returned,
                // entity.picInfos is left as the entity sets it rather than replaced with a new
                // list.
                JSONArray array2 = getJSONArrayValue(jobject, "picInfos");
                if (array2 != null) {
                    ArrayList<PostImageEntity> imagelist = getPicInfo(array2);
                    entity.picInfos = imagelist;
                }

                // A BasicPatientInfoEntity is created and attached on every STATUS_OK parse and
                // filled from the nested "BasicPatientInfo" object.
                JSONObject object2 = getJSONObjectValue(jobject, "BasicPatientInfo");
                BasicPatientInfoEntity patientInfoEntity =  new BasicPatientInfoEntity();
                patientInfoEntity.userId = getStringValue(object2, "userId");
                patientInfoEntity.userName = getStringValue(object2, "userName");
                patientInfoEntity.headPicUrl = getStringValue(object2, "headPicUrl");
                entity.patientInfoEntity = patientInfoEntity;
                entity.activityPicURLs = getStringValue(jobject, "activityPicURLs");
                JSONArray array1 = getJSONArrayValue(jobject, "activityPicInfos");
                if (array1 != null) {
                                                        ArrayList<PostImageEntity> imagelist = getPicInfo(array1);
                    entity.activityPicInfos = imagelist;
                }

                JSONArray array3 = getJSONArrayValue(jobject, "users");
                if (array3 != null) {
                    ArrayList<ActionUserEntity> usersList = new ArrayList<ActionUserEntity>();
                    for (int i = 0; i < array3.length(); i++) {
                        JSONObject obj = array3.getJSONObject(i);
                        ActionUserEntity user = new ActionUserEntity();
                        user.userId = getStringValue(obj, "userId");
                        user.userName = getStringValue(obj, "userName");
                        // The JSON key headPicUrl lands in the field userHeadPic, a different
                        // field name from the one BasicPatientInfoEntity uses for the same key.
                        user.userHeadPic = getStringValue(obj, "headPicUrl");
                        usersList.add(user);
                    }
                    entity.users = usersList;
                }
                entity.shareTitle = getStringValue(jobject, "shareTitle");
                entity.shareContent = getStringValue(jobject, "shareContent");
                entity.shareLink = getStringValue(jobject, "shareLink");
                entity.commentCount = getIntegerValue(jobject, "commentCount");
                entity.label = getIntegerValue(jobject, "label");
                entity.articleStatus = getIntegerValue(jobject, "articleStatus");
            }
            // Read outside the status check, so the tip is kept for both success and error codes.
            entity.serverTip = getStringValue(object, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    /**
     * Maps each element of the given array, in order, to a PostImageEntity with url, alt and
     * pixel. An array of three objects gives a list of three entries. A non-object element throws
     * JSONException up to parseJsonData, which then returns null.
     */
    private ArrayList<PostImageEntity> getPicInfo(JSONArray array2) throws JSONException {
        ArrayList<PostImageEntity> imagelist = new ArrayList<PostImageEntity>();
        for(int i = 0;i<array2.length();i++){
            JSONObject object1 = array2.getJSONObject(i);
            PostImageEntity imageEntity = new PostImageEntity();
            imageEntity.url = getStringValue(object1, "url");
            imageEntity.alt = getStringValue(object1, "alt");
            imageEntity.pixel = getStringValue(object1, "pixel");
            imagelist.add(imageEntity);
        }
        return imagelist;
    }
}
