/*
 * User settings returned by the server, each stored as an int code where the field comment gives 1
 * or 2 meanings.
 */
package com.norderia.userclient.entity;

/**
 * 配置信息的model
 */
public class ConfigureResponeEntity extends BaseEntity {

    /**
     * 是否为会客，1-为上班，2-为不上班
     */
    public int workOrNot;
    /**
     * 收到信息后是否闪烁消息，1-为开启，2-为关闭
     */
    public int flackerRemind;
    /**
     * 是否接收信息，1-为上班，2-为不上班
     */
    public int receiveMessage;
    /**
     * 上班下班的提示音，1-为上班，2-为不上班
     */
    public int soudRemind;
    /**
     * Has no documented code values.
     */
    public int onWorkNoPush;


}
