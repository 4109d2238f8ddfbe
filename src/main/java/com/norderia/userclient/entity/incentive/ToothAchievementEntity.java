/*
 * Groups the wearing statistics in ChildStatusBean with every entry in achievementList, plus the
 * separate vow achievement. Both nested beans expose public fields; AchievementListBean also
 * offers getters.
 */
package com.norderia.userclient.entity.incentive;

import com.norderia.userclient.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 宝贝的佩戴状态与成就列表（成就页、我的页卡片共用）
 */
public class ToothAchievementEntity extends BaseEntity {
    public ChildStatusBean childStatus;
    public List<AchievementListBean> achievementList;
    public AchievementListBean vowAchievement;     //誓言成就
    /**
     * Counts nights. Like the other int fields, it stays 0 when no value is filled in.
     */
    public int shouldAllNightWearNum;               //应佩戴的晚数
    public boolean haveGift;                        //是否有礼物

    /**
     * 宝贝佩戴状态
     */
    public static class ChildStatusBean implements Serializable {
        public int allNightWearNum;     //整夜佩戴次数
        public String startWearDate;    //开始佩戴日期
        public int myHeartNum;          //获得的心数
        public int childId;
    }

    /**
     * 单个成就；也作为保存成就图片的返回结果
     */
    public static class AchievementListBean extends BaseEntity {
        public String name;
        public String key;
        public String picUrl;
        public String shareUrl;
        public String shareTitle;
        public String shareIcon;
        public String shareContent;
        /**
         * Compare this with myHeartNum in ChildStatusBean; finished tells whether this achievement
         * is already earned.
         */
        public int needHeartNum;        //需要的心数
        public boolean finished;        //是否已获得

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public boolean isFinished() {
            return finished;
        }

        public int getNeedHeartNum() {
            return needHeartNum;
        }
    }
}
