/*
 * Parses the banner reply into HomeBanners, with one BannerEntity per element of the data array,
 * filled only when code equals STATUS_OK. tip is read whenever the body parses. A JSONException,
 * including one from a non-object array element, returns null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.BannerEntity;
import com.norderia.userclient.entity.HomeBanners;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：获取banner
 */

public class BannerParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String responseObject) {
        HomeBanners entity = new HomeBanners();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONArray array = getJSONArrayValue(jsonObject, "data");
                if (array != null) {
                    ArrayList<BannerEntity> bannerList = new ArrayList<>();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jobject = array.getJSONObject(i);
                        BannerEntity item = new BannerEntity();
                        // Reply keys differ from the field names: url fills activeUrl, title fills
                        // activeName and titlePic fills activePic.
                        item.activeUrl = getStringValue(jobject, "url");
                        item.activeName = getStringValue(jobject, "title");
                        item.activePic = getStringValue(jobject, "titlePic");
                        bannerList.add(item);
                    }
                    // bannerList is assigned only when data is an array; an empty array gives an
                    // empty list.
                    entity.bannerList = bannerList;
                }
            }
            entity.serverTip = getStringValue(jsonObject, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }
}
