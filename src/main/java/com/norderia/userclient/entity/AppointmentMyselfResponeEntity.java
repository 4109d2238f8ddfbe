/*
 * Response wrapping a list of AppointmentMySelfEntity clinic appointments for display.
 */
package com.norderia.userclient.entity;

import java.util.ArrayList;

/**
 * Description:预约门诊列表
 * <p/>
 */
public class AppointmentMyselfResponeEntity extends BaseEntity {

    public ArrayList<AppointmentMySelfEntity> list;
}
