/*
 * Parses the reply describing the user's own appointment into an AppointmentMySelfEntity. The date
 * parts, hour, doctor id and name, clinic name and appointment id come from the data object, but
 * only when code equals STATUS_OK. tip is read in every parsed case, and a JSONException returns
 * null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.AppointmentMySelfEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentMyParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        AppointmentMySelfEntity entityMy =new AppointmentMySelfEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entityMy.responeCode = getIntegerValue(jsonObject, "code");
            if(entityMy.responeCode == QMNetworkResponeCode.STATUS_OK){
                // With a non-OK code or no data object, only code and tip are filled.
                JSONObject jobject = getJSONObjectValue(jsonObject, "data");
                if(jobject != null){
                    entityMy.year =getIntegerValue(jobject, "year");
                    entityMy.month =getIntegerValue(jobject, "month");
                    entityMy.day =getIntegerValue(jobject, "day");
                    entityMy.hour =getIntegerValue(jobject, "hour");
                    // doctorId is read as a string, while appointmentId is read as an integer.
                    entityMy.doctorId =getStringValue(jobject, "doctorId");
                    entityMy.doctorName =getStringValue(jobject, "doctorName");
                    entityMy.clinicName =getStringValue(jobject, "clinicName");
                    entityMy.appointmentId =getIntegerValue(jobject, "appointmentId");
                }
            }
            entityMy.serverTip =getStringValue(jsonObject, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            entityMy = null;
        }
        return entityMy;
    }
}
