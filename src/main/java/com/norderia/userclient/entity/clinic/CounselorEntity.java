/*
 * Contact data for one counselor: ids linking it to its clinic and chat account, plus name, gender
 * and mobile number.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.framework.base.QMBaseEntity;

//　顾问实体
public class CounselorEntity extends QMBaseEntity {
    public String consultantId;  //顾问id
    public String clinicId;     //诊所id
    public String easemobId;   // 环信id
    public String name;        // 顾问名称
    public String gender;      // 顾问性别
    public String mobileno;    // 顾问的手机号
}
