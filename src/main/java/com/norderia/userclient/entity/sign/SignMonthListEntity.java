/*
 * Groups a month's per-day sign-in records with the morning and night day totals and the date the
 * first medical record was created.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class SignMonthListEntity extends BaseEntity {
    public int morningDayNum;                   //总共的起床天数
    public int nightDayNum;                     //总共的晚睡天数
    public String firstMedicalRecordCreateDate;
    public ArrayList<SignByDayEntity> signList;
}
