/*
 * Builds a UserDetailtEntity from the user detail reply, which nests two objects under data:
 * patient, mapped to a ParentInfoEntity, and child, mapped to a ChildInfoEntity. Each nested
 * object is read only when present, so a reply may yield a parent without a child or the reverse.
 * Both stay unset on a non-OK code. The tip is taken last for any code, and a JSONException makes
 * the method return null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.info.ChildInfoEntity;
import com.norderia.userclient.entity.info.ParentInfoEntity;
import com.norderia.userclient.entity.info.UserDetailtEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户详情（家长与孩子信息）
 */
public class UserDetailParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String object) {
		UserDetailtEntity responeEntity = new UserDetailtEntity();
		try {
			JSONObject _object = new JSONObject(object);
			responeEntity.responeCode = getIntegerValue(_object, "code");

			if (responeEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject jsonObject = getJSONObjectValue(_object, "data");
				JSONObject parent = getJSONObjectValue(jsonObject, "patient");
				// A missing patient object leaves parentInfoEntity unset rather than creating an
				// empty one, so its presence tells callers whether the server sent parent data.
				if (parent != null) {
					ParentInfoEntity parentInfoEntity = new ParentInfoEntity();
					parentInfoEntity.userId = getIntegerValue(parent, "userId");
					parentInfoEntity.name = getStringValue(parent, "name");
					parentInfoEntity.easemobId = getStringValue(parent, "easemobId");
					parentInfoEntity.userProvince = getStringValue(parent, "userProvince");
					parentInfoEntity.userCity = getStringValue(parent, "userCity");
					parentInfoEntity.userDistrict = getStringValue(parent, "userDistrict");
					parentInfoEntity.userAddress = getStringValue(parent, "userAddress");
					// Keys are read exactly as the server spells them, including moblieNo.
					parentInfoEntity.moblieNo = getStringValue(parent, "moblieNo");
					parentInfoEntity.nickname = getStringValue(parent, "nickname");
					responeEntity.parentInfoEntity = parentInfoEntity;
				}

				JSONObject child = getJSONObjectValue(jsonObject, "child");
				// The child block follows the same rule: absent means childInfoEntity stays unset.
				if (child != null) {
					ChildInfoEntity childInfoEntity = new ChildInfoEntity();
					// childId, gender, treatNum and wearTime are read as integers. The clinic,
					// doctor and consultant ids, as well as birthday and lastDiagnosisTime, are
					// kept as raw strings.
					childInfoEntity.childId = getIntegerValue(child, "childId");
					childInfoEntity.name = getStringValue(child, "name");
					childInfoEntity.gender = getIntegerValue(child, "gender");
					childInfoEntity.clinicId = getStringValue(child, "clinicId");
					childInfoEntity.doctorId = getStringValue(child, "doctorId");
					childInfoEntity.birthday = getStringValue(child, "birthday");
					childInfoEntity.headUrl = getStringValue(child, "headUrl");
					childInfoEntity.school = getStringValue(child, "school");
					childInfoEntity.nation = getStringValue(child, "nation");
					childInfoEntity.source = getStringValue(child, "source");
					childInfoEntity.treatNum = getIntegerValue(child, "treatNum");
					childInfoEntity.wearTime = getIntegerValue(child, "wearTime");
					childInfoEntity.consultantId = getStringValue(child, "consultantId");
					childInfoEntity.lastDiagnosisTime = getStringValue(child, "lastDiagnosisTime");
					responeEntity.childInfoEntity = childInfoEntity;
				}
			}

			responeEntity.serverTip = getStringValue(_object, "tip");
		} catch (JSONException e) {
			e.printStackTrace();
			responeEntity = null;
		}
		return responeEntity;
	}

}
