/*
 * Turns a clinic-list response into a ClinicResponeEntity. The status code is read first, and only
 * when it equals STATUS_OK is each element of the "data" array mapped to a ClinicEntity and
 * collected into the entity's list. The "tip" text is copied whatever the code was. Any
 * JSONException, whether from malformed input or from an array element that is not an object,
 * makes the method return null instead of a partial entity.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.ClinicEntity;
import com.norderia.userclient.entity.clinic.ClinicResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicsParseInfo extends QMParseInfo {

	/*
	 * {"code":1000,"tip":"create","data":[
	 * {"clinicId":14,"clinicName":"...","clinicPic":"clinics/1/header_clinic_img.jpg","clinicStar"
	 * :0,"clinicPatientCureNum":0,"clinicAddress":"...","distance":1.048
	 * }]}
	 */
	@Override
	public Object parseJsonData(String json) {
		ClinicResponeEntity resultData = new ClinicResponeEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray datas = getJSONArrayValue(object, "data");
				if (datas != null) {
					ArrayList<ClinicEntity> bannerList = new ArrayList<ClinicEntity>();
					// The length is taken once. An empty array yields an empty list, and when
					// datas is null the list is never assigned.
					int len = datas.length();
					for (int i = 0; i < len; i++) {
						JSONObject subObject = datas.getJSONObject(i);
						ClinicEntity bannerItem = new ClinicEntity();
						// clinicId is read as a string although the sample sends a number.
						// distance below is likewise kept as a string, for example 1.048 in the
						// sample.
						bannerItem.clinicId = getStringValue(subObject, "clinicId");
						bannerItem.clinicName = getStringValue(subObject, "clinicName");
						bannerItem.clinicHeadPic = getStringValue(subObject, "clinicPic");
						bannerItem.clinicStar = getIntegerValue(subObject, "clinicStar");
						bannerItem.clinicPatientCureNum = getIntegerValue(subObject, "clinicPatientCureNum");
						bannerItem.clinicAddress = getStringValue(subObject, "clinicAddress");
						// A "clinicHeadPic" key, when present, takes precedence over the clinicPic
						// value read above.
						if (subObject.has("clinicHeadPic")) {
							bannerItem.clinicHeadPic = getStringValue(subObject, "clinicHeadPic");
						}
						bannerItem.clinicDistance = getStringValue(subObject, "distance");
						bannerList.add(bannerItem);
					}
					resultData.list = bannerList;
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
