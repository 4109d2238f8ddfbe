/*
 * Parses the child sign-in status response into a ToothAchievementEntity. It reads the code and
 * tip first. On STATUS_OK it then reads from "data" the child's wear status, a list of
 * achievements with name, key and needed heart count, the required night-wear count and a gift
 * flag. Unlike the childsign parsers, it uses org.json's strict getters for the nested parts, so a
 * missing required piece throws and the whole result becomes null.
 */
package com.norderia.userclient.parser.incentive;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildSignInfoParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String json) {
        ToothAchievementEntity tmp = null;
        try {
            tmp = new ToothAchievementEntity();
            JSONObject jsonObject = new JSONObject(json);
            tmp.responeCode = getIntegerValue(jsonObject, "code");
            // The tip is read before the status check, so it is set even when the code is not
            // STATUS_OK.
            tmp.serverTip = getStringValue(jsonObject, "tip");
            if (tmp.responeCode == QMNetworkResponeCode.STATUS_OK) {
                // org.json's getJSONObject throws JSONException when "data" is absent or not an
                // object, and the catch below then returns null for the whole response.
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null) {
                    JSONObject childStatusJson = dataJson.getJSONObject("childStatus");
                    // Both "childStatus" and "achievementList" are fetched before either is used,
                    // so a missing list also discards a childStatus that is present.
                    JSONArray achievementListJsonArray = dataJson.getJSONArray("achievementList");
                    if (childStatusJson != null) {
                        ToothAchievementEntity.ChildStatusBean childStatusBean = new ToothAchievementEntity.ChildStatusBean();
                        childStatusBean.allNightWearNum = getIntegerValue(childStatusJson, "allNightWearNum");
                        childStatusBean.startWearDate = getStringValue(childStatusJson, "startWearDate");
                        childStatusBean.myHeartNum = getIntegerValue(childStatusJson, "myHeartNum");
                        childStatusBean.childId = getIntegerValue(childStatusJson, "childId");
                        tmp.childStatus = childStatusBean;
                    }
                    if (achievementListJsonArray != null) {
                        List<ToothAchievementEntity.AchievementListBean> achievementListBeen = new ArrayList<>();
                        for (int i = 0; i < achievementListJsonArray.length(); i++) {
                            ToothAchievementEntity.AchievementListBean achievementListBean = new ToothAchievementEntity.AchievementListBean();
                            JSONObject achievementListJson = achievementListJsonArray.getJSONObject(i);
                            achievementListBean.name = getStringValue(achievementListJson, "name");
                            achievementListBean.key = getStringValue(achievementListJson, "key");
                            achievementListBean.needHeartNum = getIntegerValue(achievementListJson, "needHeartNum");
                            achievementListBeen.add(achievementListBean);
                        }
                        tmp.achievementList = achievementListBeen;
                    }
                    // These two values sit directly under "data", not inside childStatus.
                    tmp.shouldAllNightWearNum = getIntegerValue(dataJson, "shouldAllNightWearNum");
                    tmp.haveGift = getBooleanValue(dataJson, "haveGift");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tmp = null;
        }
        return tmp;
    }
}
