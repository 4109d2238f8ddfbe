/*
 * Parses the tooth achievement response into a ToothAchievementEntity holding the code, the tip
 * and, on STATUS_OK, three parts of "data": the vow achievement, the child's wear status and the
 * full achievement list. The vow and the list entries share the AchievementListBean type, but only
 * list entries read needHeartNum. The nested parts are fetched with org.json's strict getters, so
 * if "data" or any of the three parts is absent or of the wrong JSON type, the JSONException
 * handler returns null instead of a partial entity.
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

public class ToothAchievementParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String json) {
        ToothAchievementEntity tmp = null;
        try {
            tmp = new ToothAchievementEntity();
            JSONObject jsonObject = new JSONObject(json);
            tmp.responeCode = getIntegerValue(jsonObject, "code");
            // The tip is set before the status check, so a non-OK response still returns its tip,
            // with no achievement data.
            tmp.serverTip = getStringValue(jsonObject, "tip");
            if (tmp.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null) {
                    JSONObject vowJson = dataJson.getJSONObject("vowAchievement");
                    JSONObject childStatusJson = dataJson.getJSONObject("childStatus");
                    // All three lookups run before any of them is used, so a response with
                    // vowAchievement and childStatus but no achievementList yields null, not a
                    // half-filled entity.
                    JSONArray achievementListJsonArray = dataJson.getJSONArray("achievementList");
                    if (vowJson != null) {
                        ToothAchievementEntity.AchievementListBean vowBean = new ToothAchievementEntity.AchievementListBean();
                        vowBean.picUrl = getStringValue(vowJson, "picUrl");
                        vowBean.name = getStringValue(vowJson, "name");
                        vowBean.key = getStringValue(vowJson, "key");
                        // finished is parsed as a boolean for both the vow and the list entries,
                        // while needHeartNum is an integer read only for list entries.
                        vowBean.finished = getBooleanValue(vowJson, "finished");
                        vowBean.shareUrl = getStringValue(vowJson, "shareUrl");
                        vowBean.shareTitle = getStringValue(vowJson, "shareTitle");
                        vowBean.shareIcon = getStringValue(vowJson, "shareIcon");
                        vowBean.shareContent = getStringValue(vowJson, "shareContent");
                        tmp.vowAchievement = vowBean;
                    }
                    if (childStatusJson != null) {
                        // This reads the same four childStatus fields as ChildSignInfoParseInfo
                        // does; the two blocks are separate copies, so a change to one does not
                        // reach the other.
                        ToothAchievementEntity.ChildStatusBean childStatusBean = new ToothAchievementEntity.ChildStatusBean();
                        childStatusBean.allNightWearNum = getIntegerValue(childStatusJson, "allNightWearNum");
                        childStatusBean.startWearDate = getStringValue(childStatusJson, "startWearDate");
                        childStatusBean.myHeartNum = getIntegerValue(childStatusJson, "myHeartNum");
                        childStatusBean.childId = getIntegerValue(childStatusJson, "childId");
                        tmp.childStatus = childStatusBean;
                    }
                    if (achievementListJsonArray != null) {
                        List<ToothAchievementEntity.AchievementListBean> achievementListBeen = new ArrayList<>();
                        // Each array element becomes one bean in array order; a non-object element
                        // makes getJSONObject throw, which discards the whole response.
                        for (int i = 0; i < achievementListJsonArray.length(); i++) {
                            ToothAchievementEntity.AchievementListBean achievementListBean = new ToothAchievementEntity.AchievementListBean();
                            JSONObject achievementListJson = achievementListJsonArray.getJSONObject(i);
                            achievementListBean.picUrl = getStringValue(achievementListJson, "picUrl");
                            achievementListBean.name = getStringValue(achievementListJson, "name");
                            achievementListBean.key = getStringValue(achievementListJson, "key");
                            achievementListBean.finished = getBooleanValue(achievementListJson, "finished");
                            achievementListBean.needHeartNum = getIntegerValue(achievementListJson, "needHeartNum");
                            achievementListBean.shareUrl = getStringValue(achievementListJson, "shareUrl");
                            achievementListBean.shareTitle = getStringValue(achievementListJson, "shareTitle");
                            achievementListBean.shareIcon = getStringValue(achievementListJson, "shareIcon");
                            achievementListBean.shareContent = getStringValue(achievementListJson, "shareContent");
                            achievementListBeen.add(achievementListBean);
                        }
                        tmp.achievementList = achievementListBeen;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing nested part above ends up here, so callers see null both for malformed
            // JSON and for incomplete data.
            tmp = null;
        }
        return tmp;
    }
}
