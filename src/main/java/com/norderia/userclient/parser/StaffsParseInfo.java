/*
 * Reads the reply for a single doctor into one StaffEntity, carrying the status code and tip. When
 * the code equals STATUS_OK it also copies the profile fields from the data object. This parser
 * also fills detail, level, messaging id, clinic name and clinic id, which the list parser leaves
 * unset. A JSONException during parsing yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.StaffEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个医生信息
 */
public class StaffsParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        StaffEntity entity = new StaffEntity();
        try {

            JSONObject _object = new JSONObject(object);
            entity.responeCode = getIntegerValue(_object, "code");

            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject jsonObject = getJSONObjectValue(_object, "data");
                entity.doctorName = getStringValue(jsonObject, "doctorName");
                entity.doctorPic = getStringValue(jsonObject, "doctorPicPath");
                entity.doctorPatient = getIntegerValue(jsonObject, "cureNum");
                entity.doctorStar = getIntegerValue(jsonObject, "doctorStar");
                entity.doctorDetail = getStringValue(jsonObject, "doctorDetail");
                entity.doctorId = getStringValue(jsonObject, "doctorid");
                entity.doctorLevel = getIntegerValue(jsonObject,"doctorLevel");
                // The JSON key easemobId is stored in the field named easemodId.
                entity.easemodId = getStringValue(jsonObject, "easemobId");
                entity.clinicName = getStringValue(jsonObject, "clinicName");
                entity.doctorClinicId = getStringValue(jsonObject, "doctorClinicId");
            }

            // The tip is set for error codes too, so callers can show it when responeCode is not
            // STATUS_OK.
            entity.serverTip = getStringValue(_object, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
