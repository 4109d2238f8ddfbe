/*
 * Wraps a list of new-post notices that starts empty, not null.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 获取新帖具体列表返回数据结构
 */
public class NewPostResultEntity extends BaseEntity {
    public ArrayList<NewPostEntity> list = new ArrayList<>();
}
