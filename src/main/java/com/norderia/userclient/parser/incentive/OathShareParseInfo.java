/*
 * Reads an oath-share response into a single AchievementListBean rather than a full entity. It
 * reads the code and tip for every response, then on STATUS_OK the picture, name, key and share
 * fields from "data". A JSONException, including the one getJSONObject throws when "data" is
 * missing or not an object, makes the method return null.
 */
package com.norderia.userclient.parser.incentive;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class OathShareParseInfo extends QMParseInfo {


    @Override
    public Object parseJsonData(String json) {
        ToothAchievementEntity.AchievementListBean tmp = null;
        try {
            tmp = new ToothAchievementEntity.AchievementListBean();
            JSONObject jsonObject = new JSONObject(json);
            tmp.responeCode = getIntegerValue(jsonObject, "code");
            // The tip is taken before the status check, so failed requests still carry the
            // server's message.
            tmp.serverTip = getStringValue(jsonObject, "tip");
            if (tmp.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null) {
                    tmp.picUrl = getStringValue(dataJson, "picUrl");
                    tmp.name = getStringValue(dataJson, "name");
                    tmp.shareUrl = getStringValue(dataJson, "shareUrl");
                    tmp.shareTitle = getStringValue(dataJson, "shareTitle");
                    tmp.shareIcon = getStringValue(dataJson, "shareIcon");
                    tmp.key = getStringValue(dataJson, "key");
                    tmp.shareContent = getStringValue(dataJson, "shareContent");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tmp = null;
        }
        return tmp;
    }
}
