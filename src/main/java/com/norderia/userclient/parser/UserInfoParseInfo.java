/*
 * Reads a patient profile reply into a UserResponeEntity. Tip and code come first. When the code
 * equals STATUS_OK it also reads from data the name, nickname, treatment count, wear time, head
 * image path, gender, education and nation. A JSONException returns null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.info.UserResponeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        UserResponeEntity entity = new UserResponeEntity();
        
        try {
            JSONObject _object = new JSONObject(object);
            entity.serverTip = getStringValue(_object, "tip");
            entity.responeCode = getIntegerValue(_object,"code");
            
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject jsonObject = getJSONObjectValue(_object, "data");
                entity.name = getStringValue(jsonObject, "name");
                entity.nickName = getStringValue(jsonObject, "nickname");
                entity.treatNum = getIntegerValue(jsonObject, "treatNum");
                // wearTime is read as a double here, while the user detail parser reads a key of
                // the same name as an integer.
                entity.wearTime = getDoubleValue(jsonObject, "wearTime");
                // JSON keys differ from field names: headFile fills headPath, and patientGender
                // below fills gender.
                entity.headPath = getStringValue(jsonObject, "headFile");
                entity.gender = getIntegerValue(jsonObject, "patientGender");
                entity.education = getStringValue(jsonObject, "education");
                entity.nation = getStringValue(jsonObject, "nation");
            }
            
        }catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
