/*
 * Login response with the user record, a token, ids, configuration and a status code.
 */
package com.norderia.userclient.entity;

import com.norderia.userclient.entity.info.UserResponeEntity;

/**
 * 登录结果实体
 *
 */
public class LoginResultEntity extends BaseEntity {

    /**
     * 用户信息的实体
     */
    public UserResponeEntity user;
    /**
     * Given with the user ids below as plain strings.
     */
    public String token;
    public String easemodId;
    public String uid;
    /**
     * 用户的各种配置的信息
     */
    public ConfigureResponeEntity config;

    /**
     * 0-已注册，1-未注册
     */
    public int status;

}
