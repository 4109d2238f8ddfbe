/*
 * Parses a clinic's detail reply into one ClinicDetailResponeEntity: code and tip first, then,
 * when code equals STATUS_OK, the clinic's fields from the data object, its counselor list and its
 * head picture. Scalar fields are copied from keys of the same name, and counselors become
 * CounselorEntity items in reply order. A JSONException anywhere returns null, discarding the code
 * and tip already read.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.ClinicDetailResponeEntity;
import com.norderia.userclient.entity.clinic.CounselorEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicDetailParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        ClinicDetailResponeEntity entity =new ClinicDetailResponeEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            // tip is read before the code check, so a non-OK reply still carries it.
            entity.serverTip =getStringValue(jsonObject, "tip");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONObject jsonObject1 = getJSONObjectValue(jsonObject, "data");
                    entity.clinicId =getStringValue(jsonObject1, "clinicId");
                    entity.clinicName =getStringValue(jsonObject1, "clinicName");
                    entity.clinicStar =getIntegerValue(jsonObject1, "clinicStar");
                    entity.clinicPatientCureNum =getIntegerValue(jsonObject1, "clinicPatientCureNum");
                    entity.clinicAddress =getStringValue(jsonObject1, "clinicAddress");
                    entity.clinicWorkTimeStart =getIntegerValue(jsonObject1, "clinicWorkTimeStart");
                    entity.clinicWorkTimeEnd =getIntegerValue(jsonObject1, "clinicWorkTimeEnd");
                    entity.clinicWeekendStart =getIntegerValue(jsonObject1, "clinicWeekendStart");
                    entity.clinicWeekendEnd =getIntegerValue(jsonObject1, "clinicWeekendEnd");
                    entity.clinicPhone =getStringValue(jsonObject1, "clinicPhone");
                    entity.clinicVipRoom =getIntegerValue(jsonObject1, "clinicVipRoom");
                    entity.clinicChair =getIntegerValue(jsonObject1, "clinicChair");
                    entity.clinicExpertNum =getIntegerValue(jsonObject1, "clinicExpertNum");
                    // Coordinates stay strings, while the star rating, the counts and the weekday
                    // and weekend start and end times are read as integers.
                    entity.longitude =getStringValue(jsonObject1, "longitude");
                    entity.latitude =getStringValue(jsonObject1, "latitude");

                  // counselorList is assigned only when the key holds an array. Each element
                  // supplies four string fields.
                  JSONArray jsonArrayValue = getJSONArrayValue(jsonObject1, "counselorList");
                if(jsonArrayValue != null){
                    ArrayList<CounselorEntity> counseList =new ArrayList<>();
                    for (int i = 0; i < jsonArrayValue.length(); i++) {
                        JSONObject jObject = jsonArrayValue.getJSONObject(i);
                        CounselorEntity counselorEntity = new CounselorEntity();
                        counselorEntity.consultantId =getStringValue(jObject, "consultantId");
                        counselorEntity.easemobId =getStringValue(jObject, "easemobId");
                        counselorEntity.mobileno =getStringValue(jObject, "mobileno");
                        counselorEntity.name =getStringValue(jObject, "name");
                        counseList.add(counselorEntity);
                    }
                    entity.counselorList =counseList;
                }

                // clinicHeadPic arrives as one string but the entity holds a list, so every OK
                // reply gives a one-element list, whatever the string is.
                ArrayList<String> pics =new ArrayList<>();
                String pic =getStringValue(jsonObject1, "clinicHeadPic");
                pics.add(pic);
                entity.clinicHeadPic =pics;
            }
        } catch (JSONException e) {
           e.printStackTrace();
            entity = null;
        }
        return entity;
    }
}
