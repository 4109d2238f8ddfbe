/*
 * Parses a member list into an EmpowerMemberEntity. Code and tip are copied first. On STATUS_OK
 * each element of the "data" array becomes an EmpowerUserEntity holding name, phone and userId,
 * and the list is stored in data. A JSONException, including one from an array element that is not
 * an object, yields null rather than a partly filled list.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.empower.EmpowerMemberEntity;
import com.norderia.userclient.entity.empower.EmpowerUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpowerMemberParseInfo extends QMParseInfo {

	/*
	 * {"code":1000,"tip":"查询成功","data":[ {"name":"...","phone":"...",
	 * "userId":"..."} ]}
	 */
	@Override
	public Object parseJsonData(String json) {
		EmpowerMemberEntity resultData = new EmpowerMemberEntity();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			resultData.serverTip = getStringValue(object, "tip");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray datas = getJSONArrayValue(object, "data");
				if (datas != null) {
					List<EmpowerUserEntity> list = new ArrayList<EmpowerUserEntity>();
					// length() is evaluated on each pass. The array is not modified inside the
					// loop, so the count stays fixed.
					for (int i = 0; i < datas.length(); i++) {
						EmpowerUserEntity item = new EmpowerUserEntity();
						JSONObject subObject = datas.getJSONObject(i);
						item.name = getStringValue(subObject, "name");
						item.phone = getStringValue(subObject, "phone");
						item.userId = getStringValue(subObject, "userId");
						list.add(item);
					}
					resultData.data = list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

}
