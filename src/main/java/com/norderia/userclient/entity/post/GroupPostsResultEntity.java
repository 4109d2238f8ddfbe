/*
 * Wraps a list of group posts, which starts empty rather than null.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 *获取帖子列表返回数据结构
 */
public class GroupPostsResultEntity extends BaseEntity {
    public ArrayList<GroupPostsEntity> list = new ArrayList<>(); //返回帖子集合
}
