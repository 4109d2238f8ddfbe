/*
 * One notice: owner id, title, content, type code, read flag and creation time.
 */
package com.norderia.userclient.entity;

public class NoticeEntity {

    public int userId;

    public String title;


    public String content;

    /**
     * 0为系统消息;1为proposal;2为appointment
     */
    public int type;
    public int isRead;//0为未读;1为已读
    public String createTime;
}
