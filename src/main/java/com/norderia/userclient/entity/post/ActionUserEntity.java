package com.norderia.userclient.entity.post;

/**
 * 活动参与人
 */
public class ActionUserEntity {
    /**
     * Plain holder with no base class, used only inside ActionEntity.users.
     */
    public String userName;    //用户名称
    public String userHeadPic;    //用户头像
    public String userId;    //用户ID
}
