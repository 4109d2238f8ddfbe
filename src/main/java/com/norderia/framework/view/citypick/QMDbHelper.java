/*
 * Reads a three-level region list from the SQLite file Addresses.db in the app's files directory.
 * getCityList opens it read-only and walks every province row. For each province it runs one city
 * query that matches the city table's father column against the provinceID, and for each city one
 * area query keyed the same way by cityID. Each level is collected into models and attached to its
 * parent, so the result is a province list with nested cities and districts.
 */
package com.norderia.framework.view.citypick;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

public class QMDbHelper {

    public static ArrayList<ProvinceModel> getCityList(Context context) {
        String dbPath = new File(context.getFilesDir(), "Addresses.db")
                .getAbsolutePath();
        // Opened read-only; the file must already exist at this path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READONLY);
        String queryProvince = "select provinceID,province from province";
        String queryCity = "select cityID,city from city where father =?";
        String queryArea = "select areaID,area from area where father=?";
        ArrayList<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
        // Columns are looked up by name, so the select lists must keep these exact column names.
        Cursor p_c = db.rawQuery(queryProvince, null);
        while (p_c.moveToNext()) {
            ProvinceModel model = new ProvinceModel();
            String pID = p_c.getString(p_c.getColumnIndex("provinceID"));
            String pName = p_c.getString(p_c.getColumnIndex("province"));
            model.setProvinceID(pID);
            model.setProvince(pName);
            // Issued once per province and the area query once per city, so the number of queries
            // grows with provinces plus cities.
            Cursor c_c = db.rawQuery(queryCity, new String[]{pID});
            ArrayList<CityModel> cityList = new ArrayList<CityModel>();
            while (c_c.moveToNext()) {
                CityModel cModel = new CityModel();
                String cID = c_c.getString(c_c.getColumnIndex("cityID"));
                String cName = c_c.getString(c_c.getColumnIndex("city"));
                cModel.setCityID(cID);
                cModel.setCity(cName);
                Cursor a_c = db.rawQuery(queryArea, new String[]{cID});
                ArrayList<DistrictModel> areaList = new ArrayList<DistrictModel>();
                while (a_c.moveToNext()) {
                    DistrictModel dModel = new DistrictModel();
                    String aID = a_c.getString(a_c.getColumnIndex("areaID"));
                    String aName = a_c.getString(a_c.getColumnIndex("area"));
                    dModel.setAreaID(aID);
                    dModel.setArea(aName);
                    areaList.add(dModel);
                }
                a_c.close();
                cModel.setAreas(areaList);
                cityList.add(cModel);
            }
            c_c.close();
            model.setCitys(cityList);
            provinceList.add(model);
        }
        // The cursors and the database are closed only after the whole tree has been built.
        p_c.close();
        db.close();
        return provinceList;

    }
}
