package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

/**
 * Doctor record; clinicDistance is a double in kilometres, unlike ClinicEntity's string distance.
 */
public class StaffEntity extends BaseEntity {
    //　医生id
    public String doctorId;
    // 环信帐号
    public String easemodId;
    // 医生名称
    public String doctorName;
    // 医生图片
    public String doctorPic;
    /**
     * Free-text description of the doctor.
     */
    public String doctorDetail;
    // 所属诊所id
    public String doctorClinicId;
    // 所属诊所名称
    public String clinicName;
    // 医生级别 1:医生 2:专家  3:讲师
    public int doctorLevel;
    // 医生星级
    public int doctorStar;
    // 就诊数量
    public long doctorPatient;
    // 与当前用户距离(公里)
    public double clinicDistance;
}
