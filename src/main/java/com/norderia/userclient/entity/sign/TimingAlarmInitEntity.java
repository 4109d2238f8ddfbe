/*
 * Notification settings: morning and night sign-in reminder times as strings, each with an on/off
 * switch, plus on/off flags for several other kinds of notice.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class TimingAlarmInitEntity extends BaseEntity {
    public String clockMorningNoticeTime;
    public boolean clockMorningNotice;
    public String clockNightNoticeTime;
    public boolean clockNightNotice;
    public boolean systemNotice;
    public boolean replyNotice;
    public boolean medicalRecordNotice;
    public boolean appointmentNotice;
    public boolean huanxinNotice;
 }
