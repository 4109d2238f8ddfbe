/*
 * Turns a server reply holding a list of doctors into a StaffListResponeEntity. The status code is
 * read first. Only when it equals STATUS_OK does each element of the data array become one
 * StaffEntity, and the tip text is copied last. Any JSONException discards the whole result and
 * null is returned instead.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.entity.clinic.StaffListResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析医生信息集合
 */
public class StaffsListParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        StaffListResponeEntity responeEntity = new StaffListResponeEntity();
        try {

            JSONObject _object = new JSONObject(object);
            responeEntity.responeCode = getIntegerValue(_object, "code");

            if (responeEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONArray jsonArray = getJSONArrayValue(_object, "data");
                // A missing data array leaves list at the entity's default, while an empty array
                // yields an empty list.
                if (jsonArray != null) {
                    JSONObject jsonObject;
                    StaffEntity info;
                    ArrayList<StaffEntity> list = new ArrayList<StaffEntity>();
                    for (int i = 0, count = jsonArray.length(); i < count; i++) {
                        // getJSONObject throws JSONException when an element is not an object, so
                        // one bad element makes the method return null for the whole reply.
                        jsonObject = jsonArray.getJSONObject(i);
                        info = new StaffEntity();
                        info.doctorId = getStringValue(jsonObject, "doctorid");
                        info.doctorName = getStringValue(jsonObject, "doctorName");
                        info.doctorPic = getStringValue(jsonObject, "doctorPicPath");
                        // The JSON key cureNum fills doctorPatient, and doctorPicPath fills
                        // doctorPic.
                        info.doctorPatient = getIntegerValue(jsonObject, "cureNum");
                        info.doctorStar = getIntegerValue(jsonObject, "doctorStar");
                        info.clinicDistance = getDoubleValue(jsonObject, "clinicDistance");
                        list.add(info);
                    }
                    responeEntity.list = list;
                }
            }

            // The tip is read for both success and error codes, but only after the data block, so
            // a failure there loses it along with everything else.
            responeEntity.serverTip = getStringValue(_object, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            responeEntity = null;
        }

        return responeEntity;
    }
}
