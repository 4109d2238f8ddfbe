/*
 * Plain data holder for one province's id, name and list of cities.
 */
package com.norderia.framework.view.citypick;

import java.util.ArrayList;

/** 省：id、名称及其下的市。 */
public class ProvinceModel {
    private String provinceID;
    private String province;
    /**
     * Starts as an empty list, and getCitys returns this same list, so cities added to it belong
     * to the province.
     */
    private ArrayList<CityModel> citys = new ArrayList<CityModel>();

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<CityModel> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<CityModel> citys) {
        this.citys = citys;
    }
}
