/*
 * Response carrying a month's AppointmentMonthEntity entries, one per listed day.
 */
package com.norderia.userclient.entity;

import java.util.ArrayList;

/**
 * Description:预约一个月
 * <p/>
 */
public class AppointmentMonthResponeEntity extends BaseEntity {

    public ArrayList<AppointmentMonthEntity> list;


}
