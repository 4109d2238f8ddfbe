/*
 * Parses an account lookup into an EasemobEntity. On STATUS_OK it reads an integer "type" and an
 * "obj" object from "data", and only when type equals DictInfo_Easemob_Type.DOCTOR does it build a
 * StaffEntity from "obj". Other types leave staffEntity unset. The tip is read after the data for
 * every code, and a JSONException yields null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.EasemobEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EasemobParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		EasemobEntity resultData = new EasemobEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if(resultData.responeCode == QMNetworkResponeCode.STATUS_OK){
				JSONObject data_object = getJSONObjectValue(object, "data");
				resultData.type = getIntegerValue(data_object, "type");
				JSONObject accountObject = getJSONObjectValue(data_object, "obj");
				if(resultData.type == DictInfo.DictInfo_Easemob_Type.DOCTOR){
					StaffEntity staffEntity = new StaffEntity();
					staffEntity.doctorName = getStringValue(accountObject, "doctorName");
					// Key names differ from field names here: doctorPicPath feeds doctorPic, and
					// the lowercase doctorid feeds doctorId.
					staffEntity.doctorPic = getStringValue(accountObject, "doctorPicPath");
					staffEntity.doctorId = getStringValue(accountObject, "doctorid");
					staffEntity.easemodId = getStringValue(accountObject, "easemobId");
					staffEntity.clinicName = getStringValue(accountObject, "clinicName");
					resultData.staffEntity = staffEntity;
				}
			}
			resultData.serverTip = getStringValue(object, "tip");
			
		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}

		return resultData;
	}

}
