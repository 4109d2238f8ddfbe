/*
 * Plain data holder for one city's id, name and district list.
 */
package com.norderia.framework.view.citypick;

import java.util.ArrayList;

/** 市：id、名称及其下的区县。 */
public class CityModel {
    private String cityID;
    private String city;
    /**
     * Starts as an empty list, and getAreas returns this same list, so callers can add districts
     * to it directly.
     */
    private ArrayList<DistrictModel> areas = new ArrayList<DistrictModel>();

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ArrayList<DistrictModel> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<DistrictModel> areas) {
        this.areas = areas;
    }
}
