/*
 * One record: ids for child, user, doctor, clinic and comment, type and status codes, creation
 * time, and per-type counts.
 */
package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseEntity;

import java.io.Serializable;

/**
 * Serializable lets whole records go through Java serialization. Note that clinic_id is an int
 * while doctor_id and user_id are strings.
 */
public class RecordEntity extends QMBaseEntity implements Serializable {

    /**
     * 子ID
     */
    public int childId;
    /**
     * 唯一ID
     */
    public String record_id;
    /**
     * 记录的类型
     */
    public int record_type;
    /**
     * 用户ID
     */
    public String user_id;
    /**
     * 创建的时间
     */
    public String create_time;
    /**
     * 首次就诊
     */
    public int firstVisitNum;
    /**
     * 复诊
     */
    public int returnVisitNum;
    /**
     * 首次检验和检查结果
     */
    public int firstCheckNum;
    /**
     * 医生ID
     */
    public String doctor_id;
    /**
     * 0等待就诊 ，1就诊完成 2未就诊
     */
    public int record_status;
    /**
     * 评论ID
     */
    public String comment_id;
    /**
     * 医院ID
     */
    public int clinic_id;

}
