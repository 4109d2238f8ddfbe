/*
 * Response holding a list of AppointmentEntity items for the appointment list.
 */
package com.norderia.userclient.entity;

import java.util.ArrayList;

/**
 * Description:预约列表
 * <p/>
 */
public class AppointmentListResponeEntity extends BaseEntity {

    public ArrayList<AppointmentEntity> list;
}
