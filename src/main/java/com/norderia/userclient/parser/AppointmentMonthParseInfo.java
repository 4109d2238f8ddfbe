/*
 * Parses a month of appointment availability. Each element of the data array becomes an
 * AppointmentMonthEntity with its day and day_status, and these are collected into the response's
 * list when code equals STATUS_OK. tip is read whenever the body parses, and a JSONException at
 * any point returns null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.AppointmentMonthEntity;
import com.norderia.userclient.entity.AppointmentMonthResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentMonthParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        AppointmentMonthResponeEntity entity =new AppointmentMonthResponeEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONArray jsonArrayValue = getJSONArrayValue(jsonObject, "data");
                if(jsonArrayValue != null){
                    ArrayList<AppointmentMonthEntity>  appointList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayValue.length(); i++) {
                        // A non-object element throws JSONException, and the whole reply becomes
                        // null.
                        JSONObject jobject = jsonArrayValue.getJSONObject(i);
                        AppointmentMonthEntity appointment =new AppointmentMonthEntity();
                        appointment.day =getIntegerValue(jobject, "day");
                        // The reply's day_status key fills the entity's status field.
                        appointment.status =getIntegerValue(jobject, "day_status");
                        appointList.add(appointment);
                    }
                    // The list is assigned only when data is an array, empty arrays included.
                    entity.list = appointList;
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
