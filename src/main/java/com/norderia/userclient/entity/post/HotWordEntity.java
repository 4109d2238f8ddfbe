/*
 * Holds the hot words as a list of Strings.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 获取热词返回结果
 */
public class HotWordEntity extends BaseEntity {
    public ArrayList<String> hotWords;
}
