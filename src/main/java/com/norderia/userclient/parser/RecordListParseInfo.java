/*
 * Parses a record list into a RecordListEntity. Code and tip are read up front. On STATUS_OK each
 * element of the "data" array is mapped to a RecordEntity using the same nine keys
 * PatientRecordParseInfo reads for one record, and the list is stored in data. An empty array, as
 * in the first sample, gives an empty list. A JSONException at any element yields null for the
 * whole call.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.RecordListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListParseInfo extends QMParseInfo {
	/*
	 * {"code":1000,"tip":"查询成功","data":[]}
	 * http://localhost:8080/mobile/user
	 * /{token}/record/list/map.action?
	 * version=1005&imgUrl=56263719gw1ekeg9rp4oqj20go0beabb.jpg&doctorId=b0699acbfa2645c2aea5da26db4fa6e1&clinicId=9437468e53f048e4b60fc65c44
	 * 840acb&templtId=16c64276130041f8bb5b3cf0aad13b71&page.pageNo=1&pageSize
	 * =20 response:
	 * {"code":1000,"tip":"创建成功","data":[{"record_type":0,"clinic_id":0,"user_id"
	 * :"7384f45ddf0a4e0fa3609b5cb0e1fb59","create_time"
	 * :"2015-03-26 10:46:12","record_status":0,"record_id"
	 * :"dcd2ae39c5154888b5482d55ccdcfaf9"}]}
	 */

	@Override
	public Object parseJsonData(String json) {
		RecordListEntity resultData = new RecordListEntity();

		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			resultData.serverTip = getStringValue(object, "tip");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONArray datas = getJSONArrayValue(object, "data");
				if (datas != null) {
					ArrayList<RecordEntity> recordList = new ArrayList<RecordEntity>();
					// Index j walks the array in order, so recordList keeps the server's ordering.
					for (int j = 0; j < datas.length(); j++) {
						JSONObject dataObject = datas.getJSONObject(j);
						RecordEntity record = new RecordEntity();
						// record_type and record_status are integers in the list sample (0) but
						// quoted strings in the single-record sample. Both parsers call
						// getIntegerValue for them.
						record.record_type = getIntegerValue(dataObject,
								"record_type");
						record.clinic_id = getIntegerValue(dataObject,
								"clinic_id");
						record.childId = getIntegerValue(dataObject,
								"childId");
						record.create_time = getStringValue(dataObject,
								"create_time");
						record.doctor_id = getStringValue(dataObject,
								"doctor_id");
						record.user_id = getStringValue(dataObject, "user_id");
						record.record_status = getIntegerValue(dataObject,
								"record_status");
						record.record_id = getStringValue(dataObject,
								"record_id");
						record.comment_id = getStringValue(dataObject,
								"comment_id");
						recordList.add(record);
					}
					// data is only assigned when the array is present. Otherwise it keeps the
					// value the new entity starts with.
					resultData.data = recordList;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}
}
