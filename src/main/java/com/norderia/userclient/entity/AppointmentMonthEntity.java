/*
 * One day's appointment counters, with day, signed and status codes.
 */
package com.norderia.userclient.entity;

/**
 * Description:每日预约医生数
 * <p/>
 */
public class AppointmentMonthEntity extends BaseEntity {

    public int currentMonth;
    public int day;
    public int signed;
    public int status;


}
