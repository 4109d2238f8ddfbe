/*
 * Calendar cell data: year, month, day, status, signed flag and whether it is in the current
 * month.
 */
package com.norderia.userclient.entity;

/**
 * description: 自定义日期类
 *
 */
public class CustomDateEntity extends BaseEntity {

    /**
     * 年份
     */
    public int year;
    /**
     * 月份
     */
    public int month;
    /**
     * 日
     */
    public int day;
    /**
     * 2-已预约，3-已关闭
     */
    public int status;
    /**
     * A boolean here, while AppointmentMonthEntity stores currentMonth as an int.
     */
    public boolean currentMonth;
    /**
     * 0-未签到，1-已签到，
     */
    public int signed;

}
