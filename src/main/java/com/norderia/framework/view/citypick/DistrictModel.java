/*
 * Plain data holder for one district's id and name, with no logic beyond getters and setters.
 */
package com.norderia.framework.view.citypick;

/** 区县：id 与名称。 */
public class DistrictModel {
    private String areaID;
    private String area;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
