/*
 * Parses the login verification reply into a LoginResultEntity. On a STATUS_OK code it takes the
 * session token, uid, status and messaging id from data. It also builds a ConfigureResponeEntity
 * from the config object and a UserResponeEntity from patientInfo, attaching each one only when
 * its object is present. A JSONException at any point returns null.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.ConfigureResponeEntity;
import com.norderia.userclient.entity.LoginResultEntity;
import com.norderia.userclient.entity.info.UserResponeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证登录请求返回头信息
 */
public class VerifyLoginParseInfo extends QMParseInfo {

    @Override
    public Object parseJsonData(String object) {
    	
    	LoginResultEntity entity = new LoginResultEntity();
        
        try {
        	
        	JSONObject _object = new JSONObject(object);
        	entity.serverTip = getStringValue(_object, "tip");
            entity.responeCode = getIntegerValue(_object,"code");
            
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
            	JSONObject jsonObject = getJSONObjectValue(_object, "data");
            	entity.token = getStringValue(jsonObject, "token");
            	entity.uid = getStringValue(jsonObject, "uid");
            	entity.status = getIntegerValue(jsonObject, "status");
            	// The key easemod_id uses an underscore, unlike the easemobId key read by the
            	// other parsers, and fills the field easemodId.
            	entity.easemodId = getStringValue(jsonObject, "easemod_id");
            	
            	JSONObject configJobject = getJSONObjectValue(jsonObject, "config");
            	// A missing config leaves entity.config unset, so callers should check it before
            	// reading receiveMessage or soudRemind.
            	if(configJobject != null) {
            		ConfigureResponeEntity configEntity = new ConfigureResponeEntity();
            		configEntity.receiveMessage = getIntegerValue(configJobject, "receiveMessage");
            		configEntity.soudRemind = getIntegerValue(configJobject, "soudRemind");
            		entity.config = configEntity;
            	}
            	
            	JSONObject userInfoJobject = getJSONObjectValue(jsonObject, "patientInfo");
            	if(userInfoJobject != null) {
            		// Only name, gender and headPath are filled, and the other UserResponeEntity
            		// fields keep their defaults. Here the head image comes from the key headPath,
            		// not headFile as in UserInfoParseInfo.
            		UserResponeEntity user = new UserResponeEntity();
            		user.name = getStringValue(userInfoJobject, "name");
            		user.gender = getIntegerValue(userInfoJobject, "gender");
            		user.headPath = getStringValue(userInfoJobject, "headPath");
            		entity.user = user;
            	}
            }
            
        }catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }
}
