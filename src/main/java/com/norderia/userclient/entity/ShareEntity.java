/*
 * Data for one share: type code, child, achievement, date, counts, text, ids, image and link URLs,
 * and a popup flag. Serializable lets it go through Java serialization. ShareListEntity, also
 * Serializable, holds a list of these entities.
 */
package com.norderia.userclient.entity;

import java.io.Serializable;

public class ShareEntity implements Serializable{

    /**
     * ,1：前三天海报，2：后三天海报
     */
    public int shareType;
    /**
     * 宝宝的名字
     */
    public String childName;
    /**
     * 宝宝的ID
     */
    public int childId;
    /**
     * 成就名字
     */
    public String achievementName;
    /**
     * 当前的日期
     */
    public String caseDate;
    /**
     * 病例数
     */
    public int caseCount;
    /**
     * 日记数
     */
    public int diaryCount;
    /**
     * 天数
     */
    public int dayCount;
    /**
     * 内容
     */
    public String content;
    /**
     * 用户ID
     */
    public String consultantId;
    /**
     * UUID
     */
    public String UUID;
    /**
     * 分享图片
     */
    public String imageUrl;
    /**
     * 分享URL
     */
    public String url;

    /**
     * 是否弹窗,0：不弹窗，1：弹窗
     */
    public int remindFlag;
}
