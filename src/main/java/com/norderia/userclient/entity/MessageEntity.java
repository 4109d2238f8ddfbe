/*
 * LitePal-backed row for the message list. Its fields are private behind getters and setters,
 * except isNewMessage, which callers read and write directly.
 */
package com.norderia.userclient.entity;

import org.litepal.crud.DataSupport;

/**
 * 消息列表的一行(LitePal 表):聊天对象的环信 id、名字、头像,最后一条内容与时间;type 0 为系统通知。
 */
public class MessageEntity extends DataSupport {

    private String easemobId;
    private String patientName;
    private String patientHeadPic;
    private String messageContent;
    private String messageDate;
    private int type;
    public boolean isNewMessage;

    public String getEasemobId() {
        return easemobId;
    }

    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public String getMessageContent() {
        return messageContent;
    }

    /**
     * Kept as a String, so sorting on it, in code or in a LitePal query, compares text rather than
     * time.
     */
    public String getMessageDate() {
        return messageDate;
    }

    public int getType() {
        return type;
    }
}
