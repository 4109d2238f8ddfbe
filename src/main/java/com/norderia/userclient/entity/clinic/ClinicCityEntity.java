/*
 * Holds one city with its id and name, plus its areas, each of which holds its own business
 * districts.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.framework.base.QMBaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

//诊所所在市实体
public class ClinicCityEntity extends QMBaseEntity implements Serializable {

    public String cityId;
    public String cityName;
    public ArrayList<ClinicAreaEntity> areaListEntity;

}
