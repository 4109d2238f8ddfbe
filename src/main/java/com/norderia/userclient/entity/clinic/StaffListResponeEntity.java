/*
 * A list of staff entries with a long cursor value carried alongside.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

//获取员工列表返回数据实体
public class StaffListResponeEntity extends BaseEntity {
    public ArrayList<StaffEntity> list;
    public long cursor;
}
