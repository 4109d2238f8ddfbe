package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

//诊所实体
public class ClinicEntity extends BaseEntity {
    /**
     * One row of the clinic list; unlike the detail entity, clinicHeadPic here is a single string.
     */
    public String clinicId;//诊所id
    public String clinicName;//诊所名称
    public String clinicAddress;//诊所地址
    public int clinicStar;//诊所星级
    public String clinicHeadPic;//诊所头像
    public String clinicDistance;//诊所距离
    /**
     * Held as a long, while the detail entity uses an int for the same count.
     */
    public long clinicPatientCureNum;//就诊数量
}
