package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseEntity;

/***
 * 评论的实体
 *
 */
public class DoctorCommentEntity extends QMBaseEntity {

    /**
     * 医生头像地址
     */
    public String doctorHeadUrl;
    /**
     * 医生姓名
     */
    public String doctorName;
    /**
     * 内容
     */
    public String commentDetail;
    /**
     * 时间
     */
    public String commentTime;
    /**
     * 评论的ID
     */
    public String commentId;
    /**
     * 评论的类型
     */
    public String commentType;
    /**
     * 评论的星级
     */
    public int commentStar;

    /**
     * 用户名
     */
    public String userName;
    /**
     * 医生的ID
     */
    public String doctorId;

}
