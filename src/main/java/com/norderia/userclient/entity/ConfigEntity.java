/*
 * Five on/off notification switches, each a boolean.
 */
package com.norderia.userclient.entity;

public class ConfigEntity extends BaseEntity {

    public boolean appointmentNotice;
    public boolean huanxinNotice;
    public boolean medicalRecordNotice;
    public boolean replyNotice;
    public boolean systemNotice;


}
