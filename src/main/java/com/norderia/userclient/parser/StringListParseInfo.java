/*
 * Parses a reply whose data is a plain JSON array into a list of strings held by a StringEntity,
 * along with the status code and tip.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串列表解析类
 */
public class StringListParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {

        StringEntity entity = new StringEntity();
        try {

            JSONObject _object = new JSONObject(object);
            entity.serverTip = getStringValue(_object, "tip");
            entity.responeCode = getIntegerValue(_object, "code");

            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONArray jsonArray = getJSONArrayValue(_object, "data");
                // Without a data array, strList keeps its default, while an empty array gives an
                // empty list.
                if (jsonArray != null) {
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is converted with toString, so a number 3 becomes "3" and a
                        // nested object becomes its JSON text rather than being rejected.
                        list.add(jsonArray.get(i).toString());
                    }
                    entity.strList = list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed input returns null, discarding the tip and code already read.
            entity = null;
        }

        return entity;
    }
}
