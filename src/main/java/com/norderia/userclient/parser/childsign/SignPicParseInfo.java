/*
 * Parses a response that lists sign-in pictures per day into a SignPicEntity. On STATUS_OK, each
 * element of data.signList becomes a SignPicDayEntity holding a night entry and, when present, a
 * morning entry, both read with the same five fields into SignPicNightDayEntity objects. The tip
 * is read after the status branch so error responses keep it, and a JSONException returns null.
 */
package com.norderia.userclient.parser.childsign;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.sign.SignPicDayEntity;
import com.norderia.userclient.entity.sign.SignPicEntity;
import com.norderia.userclient.entity.sign.SignPicNightDayEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignPicParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		SignPicEntity tmp = null;
		try {
			 tmp = new SignPicEntity();
			 JSONObject jsonObject = new JSONObject(json);
			 tmp.responeCode = getIntegerValue(jsonObject, "code");
			 if(tmp.responeCode == QMNetworkResponeCode.STATUS_OK){
                 JSONObject jsonObject1 = getJSONObjectValue(jsonObject, "data");
                if(jsonObject1!=null){
					 JSONArray jsonArray = getJSONArrayValue(jsonObject1,"signList");
					 if(jsonArray!=null){
						 ArrayList<SignPicDayEntity> signdayList  = new ArrayList<SignPicDayEntity>();
						 for(int i = 0; i < jsonArray.length();i++){
							 SignPicDayEntity day = new SignPicDayEntity();
                             JSONObject jobject2 = jsonArray.getJSONObject(i);
                             // The night object is read with no null check, so its entity is
                             // created and attached for every day, whatever the helpers return for
                             // an absent object.
                             JSONObject nightObject = getJSONObjectValue(jobject2, "night");
							 SignPicNightDayEntity nightEntity = new SignPicNightDayEntity();
							 nightEntity.content  = getStringValue(nightObject, "content");
							 nightEntity.signId   = getStringValue(nightObject, "signId");
							 nightEntity.picUrl   = getStringValue(nightObject, "picUrl");
							 nightEntity.signDate = getStringValue(nightObject, "signDate");
							 nightEntity.signStatus = getIntegerValue(nightObject, "signStatus");
							 day.nightEntity = nightEntity;
                             JSONObject  morningObject = getJSONObjectValue(jobject2, "morning");
							// Only the morning entry is optional: when "morning" is absent,
							// day.dayEntity stays unassigned.
							if(morningObject!=null){
								 // The morning data goes into dayEntity, so the
								 // SignPicNightDayEntity type is used for both halves of the day.
								 SignPicNightDayEntity dayEntity = new SignPicNightDayEntity();
								 dayEntity.content = getStringValue(morningObject,"content");
								 dayEntity.signId  = getStringValue(morningObject,"signId");
								 dayEntity.picUrl  = getStringValue(morningObject,"picUrl");
								 dayEntity.signDate = getStringValue(morningObject,"signDate");
								 dayEntity.signStatus = getIntegerValue(morningObject,"signStatus");
								 day.dayEntity = dayEntity;
							}
							signdayList.add(day);
                     }
                     tmp.signDayList = signdayList;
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
