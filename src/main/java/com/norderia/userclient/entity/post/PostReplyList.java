/*
 * Wraps the list of post replies in postReplylist.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 完整请求返回数据
 */
public class PostReplyList extends BaseEntity {

    public ArrayList<PostReplyEntity> postReplylist;
}
