/*
 * Counts of the user's replies, posts, comments and collections, each an int that defaults to
 * zero.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

/**
 * 回复消息实体
 */
public class ReplyNumEntity extends BaseEntity {
    public int revertNum; //回复数量
    public int replyNum; //回复数量
    public int myArticleNum;//我的帖子数量
    public int myReplyNum; //我的留言数量
    public int myCollectNum;//我的收藏数量
}
