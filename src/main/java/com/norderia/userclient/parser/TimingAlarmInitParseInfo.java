/*
 * Reads the notification settings reply into a TimingAlarmInitEntity. Code and tip come first.
 * Then, only when the code equals STATUS_OK, it reads from the data object the on/off flag for
 * each notice kind and the morning and night reminder times. A JSONException returns null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.sign.TimingAlarmInitEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通知配置信息
 */
public class TimingAlarmInitParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        TimingAlarmInitEntity entity = new TimingAlarmInitEntity();
        try {

            JSONObject _object = new JSONObject(object);
            entity.responeCode = getIntegerValue(_object, "code");
            entity.serverTip = getStringValue(_object,"tip");
            // On any other code the flags and times keep the entity's defaults, so callers should
            // check responeCode before relying on them.
            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject jsonObject = getJSONObjectValue(_object, "data");
                entity.systemNotice = getBooleanValue(jsonObject, "systemNotice");
                entity.replyNotice = getBooleanValue(jsonObject, "replyNotice");
                entity.medicalRecordNotice = getBooleanValue(jsonObject, "medicalRecordNotice");
                entity.appointmentNotice = getBooleanValue(jsonObject, "appointmentNotice");
                entity.huanxinNotice = getBooleanValue(jsonObject, "huanxinNotice");
                // Reminder times are kept as the raw strings the server sends, and no time format
                // is parsed or checked here.
                entity.clockMorningNoticeTime = getStringValue(jsonObject, "clockMorningNoticeTime");
                entity.clockNightNoticeTime = getStringValue(jsonObject, "clockNightNoticeTime");
                entity.clockMorningNotice = getBooleanValue(jsonObject, "clockMorningNotice");
                entity.clockNightNotice = getBooleanValue(jsonObject, "clockNightNotice");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
