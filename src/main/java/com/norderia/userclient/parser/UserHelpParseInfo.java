/*
 * Turns the user help reply into a UserHelpListEntity of name and url pairs, with one
 * UserHelpEntity per element of the data array when the code equals STATUS_OK.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.UserHelpEntity;
import com.norderia.userclient.entity.sign.UserHelpListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帮助列表请求返回数据解析类
 */
public class UserHelpParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {
        
        UserHelpListEntity entity = new UserHelpListEntity();
        try {
            JSONObject jsonObject = new JSONObject(object);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            // The tip is read before the data array, so it survives even if a later element fails
            // to parse.
            entity.serverTip = getStringValue(jsonObject, "tip");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                JSONArray array = getJSONArrayValue(jsonObject, "data");
                // The list is built before the null check but attached only when a data array
                // exists, so a missing array leaves list at its default.
                List<UserHelpEntity> mList = new ArrayList<UserHelpEntity>();
                if (array != null) {
                    JSONObject _object;
                    UserHelpEntity _entity;
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element throws JSONException, which is caught below after
                        // the list has only partly filled.
                        _object = array.getJSONObject(i);
                        _entity = new UserHelpEntity();
                        _entity.name = getStringValue(_object, "name");
                        _entity.url = getStringValue(_object, "url");
                        mList.add(_entity);
                    }
                    entity.list = mList;
                }
            }
            
        } catch (JSONException e) {
            // Unlike the other parsers here, the entity is returned on a JSONException rather than
            // replaced with null. Callers may therefore receive one with only code and tip set, or
            // neither when the text itself is not valid JSON.
            e.printStackTrace();
        }
        
        return entity;
    }

}
