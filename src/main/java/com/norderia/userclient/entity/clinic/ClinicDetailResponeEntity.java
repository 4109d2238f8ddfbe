/*
 * Carries the details of one clinic: contact data, weekend and weekday hours as ints, room and
 * chair counts, star rating, a list of picture strings, its counselors, and its map coordinates as
 * Strings.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class ClinicDetailResponeEntity extends BaseEntity {

    //　诊所id
    public String clinicId;
    // 诊所名称
    public String clinicName;
    // 诊所电话
    public String clinicPhone;
    // 诊所地址
    public String clinicAddress;
    //　周末开始时间
    public int clinicWeekendStart;
    //  周末结束时间
    public int clinicWeekendEnd;
    //　工作开始时间
    public int clinicWorkTimeStart;
    //　工作结束时间
    public int clinicWorkTimeEnd;
    //　包厢数量
    public int clinicVipRoom;
    //　治疗椅数量
    public int clinicChair;
    //　诊所星级
    public int clinicStar;
    //　专家数量
    public int clinicExpertNum;
    //　就诊所有患者的人数
    public int clinicPatientCureNum;
    // 　诊所图标
    public ArrayList<String> clinicHeadPic;
    /**
     * Holds the counselors attached to this clinic; it stays null until assigned, since it has no
     * initializer.
     */
    public ArrayList<CounselorEntity> counselorList;
    //经度
    public String longitude;
    //纬度
    public String latitude;
}
