/*
 * Profile of one child: name, gender, birthday, school, wear time and treatment count, plus the
 * ids of the doctor, clinic and counselor bound to the user.
 */
package com.norderia.userclient.entity.info;

import com.norderia.userclient.entity.BaseEntity;

//　孩子信息实体
public class ChildInfoEntity extends BaseEntity{

    public String headUrl;
    public String name;       // 孩子昵称
    public int gender;       // 孩子性别
    public int wearTime;     //孩子佩戴时长
    public String birthday;   //　孩子出生日期
    public String school;     // 　孩子学校
    /**
     * The child id is an int, while the bound ids below are Strings.
     */
    public int childId;       // 孩子id
    public int treatNum;
    public String lastDiagnosisTime;
    public String source;
    public String nation;
    public String doctorId;//用户绑定的医生id
    public String clinicId;//用户绑定的诊所id
    public String consultantId;//用户绑定的顾问id
}
