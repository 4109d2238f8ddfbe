/*
 * Turns a JSON response into a ChildListEntity holding the status code, the server tip and, when
 * the code equals STATUS_OK, a list of children, each with its own list of records. A
 * JSONException at any point discards the partly filled entity, and the method returns null
 * instead.
 */
package com.norderia.userclient.parser.childsign;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.info.ChildListEntity;
import com.norderia.userclient.entity.info.UserResponeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		ChildListEntity tmp = null;
		 try {
			 tmp = new ChildListEntity();
			 JSONObject jsonObject = new JSONObject(json);
			 // This code decides whether the "data" array is read at all; any other value leaves
			 // userList unassigned, though the tip is still read below.
			 tmp.responeCode =  getIntegerValue(jsonObject, "code");
				if (tmp.responeCode == QMNetworkResponeCode.STATUS_OK) {
					JSONArray subArray = getJSONArrayValue(jsonObject, "data");
					ArrayList<UserResponeEntity> tmpDataList = null;
					// A missing "data" array leaves userList unassigned, while an empty array
					// gives an empty list, so callers must tell the two cases apart.
					if(subArray!=null){
						tmpDataList = new ArrayList<UserResponeEntity>();
						int  length = subArray.length();
							for(int i = 0; i < length; i++){
								// getJSONObject throws JSONException if an element is not an
								// object, which aborts the whole parse rather than skipping that
								// child.
								JSONObject subObject = subArray.getJSONObject(i);
								UserResponeEntity tmpChild = new UserResponeEntity();
								tmpChild.childId = getIntegerValue(subObject, "childId");
								tmpChild.userId = getIntegerValue(subObject, "userId");
								tmpChild.name = getStringValue(subObject, "name");
								tmpChild.gender = getIntegerValue(subObject, "gender");
								tmpChild.treatNum = getIntegerValue(subObject, "treatNum");
								tmpChild.wearTime = getIntegerValue(subObject, "wearTime");
								// The JSON key "headUrl" fills the headPath field.
								tmpChild.headPath = getStringValue(subObject, "headUrl");
								tmpChild.canSign = getIntegerValue(subObject, "canSign");
								JSONArray recordJsonArray = getJSONArrayValue(subObject, "medicalRecordList");
								ArrayList<RecordEntity> recordEntityList = null;
								// A child with no "medicalRecordList" keeps recordList unassigned,
								// and an empty array gives an empty list.
								if (recordJsonArray != null) {
									recordEntityList = new ArrayList<RecordEntity>();
									int lengthRecord = recordJsonArray.length();
                                    for(int len = 0 ; len < lengthRecord; len++){
                                        JSONObject tempObject = recordJsonArray.getJSONObject(len);
										RecordEntity recordEntity = new RecordEntity();
										recordEntity.record_type = getIntegerValue(tempObject, "record_type");
										recordEntity.clinic_id = getIntegerValue(tempObject, "clinic_id");
										recordEntity.childId = getIntegerValue(tempObject, "childId");
										recordEntity.create_time = getStringValue(tempObject,"create_time");
										recordEntity.doctor_id = getStringValue(tempObject, "doctor_id");
										recordEntity.user_id = getStringValue(tempObject, "user_id");
										recordEntity.record_status = getIntegerValue(tempObject, "record_status");
										recordEntity.record_id = getStringValue(tempObject,"record_id");
										recordEntity.comment_id = getStringValue(tempObject,"comment_id");
										recordEntityList.add(recordEntity);
									}
									tmpChild.recordList = recordEntityList;
								}
								tmpDataList.add(tmpChild);
						}
						tmp.userList = tmpDataList;
					}
                }
				// This is read after the status branch, so the tip is kept for error responses as
				// well as successes.
				tmp.serverTip = getStringValue(jsonObject, "tip");
		 } catch (JSONException e) {
			e.printStackTrace();
			// Setting null here means a malformed response reaches the caller as a null result,
			// never as a partial entity.
			tmp = null;
		 }
		return tmp;
	}

}
