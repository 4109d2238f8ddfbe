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

/**
 * Parses picture sign data, one entry per day with a night part and an optional morning part.
 */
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
                             // Unlike "morning", a night object is always built even when "night"
                             // is absent, so nightEntity is never null; its fields come from
                             // reading a null object.
                             JSONObject jsonobject3 = getJSONObjectValue(jobject2, "night");
							 SignPicNightDayEntity nightEntity = new SignPicNightDayEntity();
							 nightEntity.content  = getStringValue(jsonobject3, "content");
							 nightEntity.signId   = getStringValue(jsonobject3, "signId");
							 nightEntity.picUrl   = getStringValue(jsonobject3, "picUrl");
							 nightEntity.signDate = getStringValue(jsonobject3, "signDate");
							 nightEntity.signStatus = getIntegerValue(jsonobject3, "signStatus");
							 day.nightEntity = nightEntity;
                             JSONObject  jsonobject4 = getJSONObjectValue(jobject2, "morning");
							// A day without "morning" keeps dayEntity null, so callers must check
							// it.
							if(jsonobject4!=null){
								 SignPicNightDayEntity dayEntity = new SignPicNightDayEntity();
								 dayEntity.content = getStringValue(jsonobject4,"content");
								 dayEntity.signId  = getStringValue(jsonobject4,"signId");
								 dayEntity.picUrl  = getStringValue(jsonobject4,"picUrl");
								 dayEntity.signDate = getStringValue(jsonobject4,"signDate");
								 dayEntity.signStatus = getIntegerValue(jsonobject4,"signStatus");
								 day.dayEntity = dayEntity;
							}
							signdayList.add(day);
                     }
                     // The list is only assigned when "signList" exists, otherwise signDayList
                     // stays null.
                     tmp.signDayList = signdayList;
                 }
			 }
		 }
          // Tip is read for every code, after the data block.
          tmp.serverTip = getStringValue(jsonObject, "tip");
		 } catch (JSONException e) {
			e.printStackTrace();
			tmp = null;
		 }
		return tmp;
	}

}
