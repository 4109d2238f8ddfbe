/*
 * Holds the server's reply to a submitted sign-in: flags and details that decide whether an
 * achievement or gift popup follows.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class SignBackEntity extends BaseEntity {
    public boolean alertAchievement;    //提交签到后是否弹出成就的判断是否弹窗
    public boolean alertGift;           //再提交打卡后，对于宝宝有彻夜神之称的判断，弹出礼物
    public int allNightWearNum;         //徹夜神穿了多长时间
    public String childId;
    public String id;
    public String alertAchievementName;   //提交签到后是否弹出成就的判断是否弹窗为true,且为成就的名字
    public String alertAchievementKey;   //成就背景的key
}
