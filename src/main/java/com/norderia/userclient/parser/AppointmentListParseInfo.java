/*
 * Parses an appointment list reply into an AppointmentListResponeEntity. Its list holds one
 * AppointmentEntity per element of the data array, with id, hour and hourStatus copied into id,
 * hour and status. The list is set only when code equals STATUS_OK and data is an array; tip is
 * read in every parsed case.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.AppointmentEntity;
import com.norderia.userclient.entity.AppointmentListResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentListParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        AppointmentListResponeEntity entity =new AppointmentListResponeEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONArray jsonArrayValue = getJSONArrayValue(jsonObject, "data");
                if(jsonArrayValue != null){
                    ArrayList<AppointmentEntity> appointList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayValue.length(); i++) {
                        // getJSONObject throws when an element is not an object. That ends the
                        // whole parse with null rather than skipping the element.
                        JSONObject jobject = jsonArrayValue.getJSONObject(i);
                        AppointmentEntity appointment =new AppointmentEntity();
                        appointment.id =getIntegerValue(jobject, "id");
                        appointment.hour =getIntegerValue(jobject, "hour");
                        appointment.status =getIntegerValue(jobject, "hourStatus");
                        appointList.add(appointment);
                    }
                    // An empty data array gives an empty list rather than no list.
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
