/*
 * One set of clinic list results: the clinics, plus a long cursor value returned with them.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

//获取诊所列表返回数据实体
public class ClinicResponeEntity extends BaseEntity {
    public ArrayList<ClinicEntity> list;
    public long cursor;
}
