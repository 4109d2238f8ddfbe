package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

public class RevertsEntity extends BaseEntity {
    //数据库字段
    public String revertId;     //回帖ID
    public String replyId;     //回复ID
    public String authorId;     //作者ID
    public String targetUserId;  //目标用户ID
    public String targetUserName; //目标用户名称
    /**
     * Empty for a reply to a post; holds the revert id when replying to a revert.
     */
    public String targetRevertId; //目标回复Id  (回帖 replyID则为空,回复 取RevertId)
    public String revertComment;
    public String createTime;
    public String updateTime;
    public BasicPatientInfoEntity basicPatientInfo; //患者基本信息
}
