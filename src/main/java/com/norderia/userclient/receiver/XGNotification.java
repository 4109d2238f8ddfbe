/*
 * Mutable holder for one push notification's fields, filled through setters.
 */
package com.norderia.userclient.receiver;

/**
 * 一条推送通知的记录(消息 id、标题、内容、动作类型、更新时间)。
 */
public class XGNotification {

    /**
     * The message id is held as a long, while the update time is kept as text.
     */
    private long msg_id;
    private String title;
    private String content;
    private int notificationActionType;
    private String update_time;

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
