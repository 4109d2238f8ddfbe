/*
 * Parses the city list reply into three nested levels: each city in the data array holds its
 * areas, and each area holds its hot business zones. Every level follows the same pattern,
 * building a list only when the matching key holds an array. So a city without areas, or an area
 * without zones, is still added, with that list left unassigned. The tree is set only when code
 * equals STATUS_OK, and tip is read in every parsed case.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.clinic.ClinicAreaEntity;
import com.norderia.userclient.entity.clinic.ClinicCityEntity;
import com.norderia.userclient.entity.clinic.ClinicCityListEntity;
import com.norderia.userclient.entity.clinic.ClinicDistrictEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListParseInfo extends QMParseInfo {
    @Override
    public Object parseJsonData(String responseObject) {
        ClinicCityListEntity entity =new ClinicCityListEntity();
        try {
            JSONObject jsonObject = new JSONObject(responseObject);
            entity.responeCode = getIntegerValue(jsonObject, "code");
            if(entity.responeCode == QMNetworkResponeCode.STATUS_OK){
                JSONArray array = getJSONArrayValue(jsonObject, "data");
                if (array != null) {
                    ArrayList<ClinicCityEntity> cityList = new ArrayList<>();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jobject = array.getJSONObject(i);
                        ClinicCityEntity item =new ClinicCityEntity();
                        item.cityName =getStringValue(jobject, "city");
                        item.cityId =getStringValue(jobject, "cityID");

                        // Example: a city with two areas, the first listing three zones and the
                        // second none, gives an areaListEntity of size 2. Only the first area gets
                        // a three-item districtListEntity.
                        JSONArray areaArray = getJSONArrayValue(jobject, "areas");
                        if(areaArray != null){
                            ArrayList<ClinicAreaEntity> areaList =new ArrayList<ClinicAreaEntity>();
                            for (int j = 0; j < areaArray.length(); j++) {
                                JSONObject jsonObj = areaArray.getJSONObject(j);
                                ClinicAreaEntity areaItem =new ClinicAreaEntity();
                                areaItem.area =getStringValue(jsonObj, "area");
                                areaItem.areaId =getStringValue(jsonObj, "areaID");
                                JSONArray zoneArray = getJSONArrayValue(jsonObj, "hotBusinessZones");
                                if(zoneArray != null){
                                    ArrayList<ClinicDistrictEntity> zoneList =new ArrayList<>();
                                    for (int k = 0; k < zoneArray.length(); k++) {
                                        JSONObject jObj = zoneArray.getJSONObject(k);
                                        ClinicDistrictEntity zoneItem =new ClinicDistrictEntity();
                                        // The zone keys businessZoneId and businessZoneName fill
                                        // businessId and businessZoneName.
                                        zoneItem.businessId =getStringValue(jObj, "businessZoneId");
                                        zoneItem.businessZoneName =getStringValue(jObj, "businessZoneName");
                                        zoneList.add(zoneItem);
                                    }
                                    areaItem.districtListEntity =zoneList;
                                }
                                areaList.add(areaItem);
                            }
                            item.areaListEntity =areaList;
                        }
                        cityList.add(item);
                    }

                    // An empty data array yields an empty city list.
                    entity.cityListEntity =cityList;
                }
            }
            entity.serverTip =getStringValue(jsonObject, "tip");
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException at any depth discards the cities already built, so no partial tree
            // is ever returned.
            entity = null;
        }
        return entity;
    }
}
