/*
 * Holds activity, article and user counts, plus a list of ActivityEntity items.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 首页活动实体
 */
public class ActivityResultEntity extends BaseEntity {
    public int activityNumbers;
    public int articleNumbers;
    public int userNumbers;
    /**
     * Starts empty rather than null.
     */
    public ArrayList<ActivityEntity> list = new ArrayList<>();
}
