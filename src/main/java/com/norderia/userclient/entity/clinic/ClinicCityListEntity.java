/*
 * Root of the location tree: a list of cities, each nesting areas and then districts.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.framework.base.QMBaseEntity;

import java.util.ArrayList;

//诊所所在省实体
public class ClinicCityListEntity extends QMBaseEntity {
    public ArrayList<ClinicCityEntity> cityListEntity;
}
