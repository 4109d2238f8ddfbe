/*
 * Parses the version check reply into an UpdateEntity describing the latest app release. It holds
 * the version numbers, whether the update is forced, whether to show a tip, the download URL, the
 * description and the update time.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.UpdateEntity;

import org.json.JSONObject;

/**
 * 检查版本更新解析类
 */
public class UpdateParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        UpdateEntity entity = new UpdateEntity();
        try {

            JSONObject _object = new JSONObject(object);
            entity.serverTip = getStringValue(_object, "tip");
            entity.responeCode = getIntegerValue(_object, "code");

            // Returning early on a non-OK code hands back an entity with only tip and code filled,
            // skipping the data object.
            if (entity.responeCode != QMNetworkResponeCode.STATUS_OK) {
                return entity;
            }

            JSONObject jsonObject = getJSONObjectValue(_object, "data");
            entity.autoId = getIntegerValue(jsonObject, "autoId");
            entity.versionNumber = getIntegerValue(jsonObject, "versionNumber");
            entity.appType = getIntegerValue(jsonObject, "appType");
            entity.deviceType = getIntegerValue(jsonObject, "deviceType");
            // enforceUpdate and isShowTip are kept as integers, not booleans, so their meaning is
            // left to the caller.
            entity.enforceUpdate = getIntegerValue(jsonObject, "enforceUpdate");
            entity.isShowTip = getIntegerValue(jsonObject, "isShowTip");
            entity.versionSeriesNumber = getStringValue(jsonObject, "versionSeriesNumber");
            entity.downloadUrl = getStringValue(jsonObject, "downloadUrl");
            entity.description = getStringValue(jsonObject, "description");
            entity.updateTime = getStringValue(jsonObject, "updateTime");
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
