/*
 * Describes a clinic appointment: doctor, clinic, the date split into year, month and day, the
 * hour, and the appointment id.
 */
package com.norderia.userclient.entity;

/**
 * Description:预约到门诊
 * <p/>
 */
public class AppointmentMySelfEntity extends BaseEntity {

    public String doctorId;
    public String doctorName;
    public int day;
    public int month;
    public int year;
    public int hour;
    public String clinicName;
    /**
     * 预约的id
     */
    public int appointmentId;

}
