/*
 * Parses the reply to adding an appointment into an AppointmentEntity. The code field is read
 * first. Only when it equals STATUS_OK are id, hour and hourStatus copied from the data object;
 * tip is read in every parsed case. Any JSONException, such as a body that is not a JSON object,
 * returns null instead of a half-filled entity.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.AppointmentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentAddParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        AppointmentEntity entity =new AppointmentEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONObject jobject = getJSONObjectValue(jsonObject, "data");
                if(jobject != null){
                    entity.id = getIntegerValue(jobject, "id");
                    entity.hour = getIntegerValue(jobject, "hour");
                    entity.status = getIntegerValue(jobject, "hourStatus");
                }
            }
            entity.serverTip =getStringValue(jsonObject, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }
}
