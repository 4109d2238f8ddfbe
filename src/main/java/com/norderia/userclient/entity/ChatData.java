package com.norderia.userclient.entity;

/**
 * View data for one chat item: text, timestamps, image URLs and display size, sender details and a
 * message id. Fields are mostly public, while userName, direct and userChatId are private and
 * reached through getters and setters.
 */
public class ChatData {

    /**
     * 聊天项目的图片地址
     */
    public String headPicString;
    /**
     * 聊天项目的内容
     */
    public String receiveContent;
    /**
     * 聊天的时间
     */
    public String chatTime;
    /**
     * 大图的的URL
     */
    public String remoteUrl;
    /**
     * 缩略图的URL
     */
    public String thumbnailUrl;
    /**
     * 图片展示的宽度
     */
    public int imageWidth = 0;
    /**
     * 图片展示的高度
     */
    public int imageHeight = 0;
    /**
     * 聊天用户的头像地址
     */
    public String userPicUrl;
    /**
     * 环信的消息ID
     */
    public String messageId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

    /**
     * 消息的类型，是接受还是发送
     */
    private int direct = 1;

    /**
     * 消息的类型，文本、图片、语音
     */
    public int type = 1;

    public ChatData() {

    }

    public String getUserChatId() {
        return userChatId;
    }

    public void setUserChatId(String userChatIdString) {
        userChatId = userChatIdString;
    }

    /**
     * Assigned only through setUserChatId; stays null otherwise.
     */
    private String userChatId;


    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getDirect() {
        return direct;
    }
}
