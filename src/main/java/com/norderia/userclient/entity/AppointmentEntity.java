/*
 * Holds one appointment: its id, a status code and the chosen hour.
 */
package com.norderia.userclient.entity;

/**
 * 我的预约
 */
public class AppointmentEntity extends BaseEntity {
    public int id;
    /**
     * 2-已预约，3-已关闭
     */
    public int status;
    /**
     * 预约的小时选项
     */
    public int hour;
}
