/*
 * Base for JSON parsers: subclasses implement parseJsonData to turn a raw string into an object,
 * and read fields with the typed getters. Each getter checks has(key) first and catches any
 * exception, printing its stack trace. A missing key, a mistyped field or a null jsonObject
 * therefore yields a default instead of throwing: 0.0, false, "", -1 or null, depending on the
 * type.
 */
package com.norderia.framework.parse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QMParseInfo {

	public QMParseInfo() {
	}

	/**
	 * The returned type is up to each subclass, so callers must cast the result.
	 */
	public abstract Object parseJsonData(String data);

	public Double getDoubleValue(JSONObject jsonObject, String key) {
		Double returnVal = 0.0;
		try {
			if (jsonObject.has(key)) {
				returnVal = jsonObject.getDouble(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public boolean getBooleanValue(JSONObject jsonObject, String key) {
		boolean returnVal = false;
		try {
			if (jsonObject.has(key)) {
				returnVal = jsonObject.getBoolean(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public String getStringValue(JSONObject jsonObject, String key) {
		String returnVal = "";
		try {
			if (jsonObject.has(key)) {
				returnVal = jsonObject.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public int getIntegerValue(JSONObject jsonObject, String key) {
		int returnVal = -1;
		try {
			// A present key whose value is the empty string is treated like a missing one and
			// returns -1 before getInt is reached; the long getter below applies the same rule.
			if (jsonObject.has(key) && !jsonObject.getString(key).equals("")) {
				returnVal = jsonObject.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public long getLongValue(JSONObject jsonObject, String key) {
		long returnVal = -1;
		try {
			if (jsonObject.has(key) && !jsonObject.getString(key).equals("")) {
				returnVal = jsonObject.getLong(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public JSONObject getJSONObjectValue(JSONObject jsonObject, String key) {
		JSONObject returnVal = null;
		try {
			if (jsonObject.has(key)) {
				returnVal = jsonObject.getJSONObject(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public JSONArray getJSONArrayValue(JSONObject jsonObject, String key) {
		JSONArray returnVal = null;
		try {
			if (jsonObject.has(key)) {
				returnVal = jsonObject.getJSONArray(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

}
