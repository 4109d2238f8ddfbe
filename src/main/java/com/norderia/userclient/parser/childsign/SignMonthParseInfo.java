/*
 * Builds a SignMonthListEntity from a monthly sign-in response. On STATUS_OK it reads, from the
 * "data" object, the morning and night day counts, the first record creation date, and a per-day
 * list of morning and night values. The tip is read for every code, and a JSONException makes the
 * method return null.
 */
package com.norderia.userclient.parser.childsign;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.sign.SignByDayEntity;
import com.norderia.userclient.entity.sign.SignMonthListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignMonthParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		SignMonthListEntity tmp = null;
		try {
			 tmp = new SignMonthListEntity();
			 JSONObject jsonObject = new JSONObject(json);
			 tmp.responeCode =  getIntegerValue(jsonObject, "code");
			 if (tmp.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONObject jsonObject1 = getJSONObjectValue(jsonObject, "data");
				 // Without a "data" object, the counts and list stay unassigned while the tip is
				 // still read.
				 if(jsonObject1!=null){
					 tmp.morningDayNum = getIntegerValue(jsonObject1, "morningDayNum");
					 tmp.nightDayNum = getIntegerValue(jsonObject1, "nightDayNum");
					 tmp.firstMedicalRecordCreateDate = getStringValue(jsonObject1,"firstMedicalRecordCreateDate");
					 JSONArray jsonArray =  getJSONArrayValue(jsonObject1,"signList");
					 if(jsonArray!=null){
						ArrayList<SignByDayEntity> day  = new ArrayList<SignByDayEntity>();
						// Each signList element becomes one SignByDayEntity in array order; a
						// non-object element throws and aborts the whole parse.
						for(int i = 0;i < jsonArray.length();i++){
							JSONObject jobject3 = jsonArray.getJSONObject(i);
							SignByDayEntity tmpStartDay = new SignByDayEntity();
							tmpStartDay.sign_date = getStringValue(jobject3, "sign_date");
							tmpStartDay.night = getIntegerValue(jobject3,"night");
							tmpStartDay.morning = getIntegerValue(jobject3,"morning");
							day.add(tmpStartDay);
					}
						tmp.signList = day;
					 }
			 }
		 }
		 	tmp.serverTip = getStringValue(jsonObject, "tip");
		 } catch (JSONException e) {
			e.printStackTrace();
			tmp = null;
		 }
		return tmp;
	}

}
