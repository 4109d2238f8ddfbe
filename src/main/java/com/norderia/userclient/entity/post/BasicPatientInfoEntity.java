/*
 * A patient's id, name, nickname and head picture URL, all as Strings.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

/**
 *患者用户信息
 */
public class BasicPatientInfoEntity extends BaseEntity {

    //患者用户信息
    public String userId;    //用户ID
    public String userName;    //用户名称
    public String headPicUrl;    //用户头像
    public String nickName;    //用户昵称

}
