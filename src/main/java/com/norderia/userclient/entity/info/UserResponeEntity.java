/*
 * One user-and-child record with ids, names, gender, wear time as a double, treatment count, a
 * sign-in flag and a report list.
 */
package com.norderia.userclient.entity.info;

import com.norderia.userclient.entity.BaseEntity;
import com.norderia.userclient.entity.RecordEntity;

import java.util.ArrayList;

public class UserResponeEntity extends BaseEntity {
    public int userId;
    public int childId;
    public String createTime;
    public double wearTime; //佩戴时间
    public String headPath;
    /**
     * The clinicId, consultantId and doctorId fields are ints here, while ChildInfoEntity keeps
     * those ids as Strings.
     */
    public int clinicId;
    public String name;
    public String nickName;
    public int gender;
    /**
     * Starts false explicitly; every other primitive field here defaults to zero.
     */
    public boolean isEditInfo = false; //是否为编辑孩子信息
    public String nation; //民族
    public int treatNum; // 矫正进度
    public int consultantId; // 顾问Id
    public ArrayList<RecordEntity> recordList; // 运用报告list
    public int canSign; //是否可以签到
    public int doctorId;
    public String education;
}
