/*
 * Parses a hot-word response into a HotWordEntity. When the code is STATUS_OK, each element of the
 * "data" array is collected as a string, in order, into hotWords.
 */
package com.norderia.userclient.parser.post;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.post.HotWordEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordsParseInfo extends QMParseInfo{

	@Override
	public Object parseJsonData(String data) {
		HotWordEntity entity = new HotWordEntity();
        try {
            JSONObject object = new JSONObject(data);

            entity.responeCode =getIntegerValue(object, "code");

            if (entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONArray jsonArray = getJSONArrayValue(object, "data");
                if (jsonArray != null) {
                    ArrayList<String> hotwordList = new ArrayList<String>();

                    for(int i=0; i<jsonArray.length();i++){

                        String str =  jsonArray.getString(i);
                        hotwordList.add(str);
                    }
                    entity.hotWords = hotwordList;
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
	}

}
