/*
 * Holds one area of a city, with its id, its name and the business districts inside it.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.framework.base.QMBaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

//诊所所在区实体
public class ClinicAreaEntity extends QMBaseEntity implements Serializable {
    public String areaId;
    public String area;
    public ArrayList<ClinicDistrictEntity> districtListEntity;
}
