/*
 * Parses a flat JSON response into a SignGetEntity with the code, tip and sign_type, read whatever
 * the code's value; a JSONException yields null.
 */
package com.norderia.userclient.parser.childsign;

import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.sign.SignGetEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignGetParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		SignGetEntity tmp = null;
		try {
			tmp = new SignGetEntity();
			JSONObject jsonObject = new JSONObject(json);
			tmp.responeCode =  getIntegerValue(jsonObject, "code");
			tmp.serverTip = getStringValue(jsonObject, "tip");
			tmp.sign_type = getIntegerValue(jsonObject, "sign_type");
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null instead of the half-built entity lets callers treat a parse failure
			// apart from a server error code.
			tmp = null;
		}
		return tmp;
	}

}
