package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

/**
 * 新帖首页新帖子提醒未读数量实体结构
 */
public class NewPostEntity extends BaseEntity {
    /**
     * Only 0 to 4 are defined: all, my posts, replies to me, my messages, messages to me.
     */
    public int newsType;    //功能: 0 全部,1 我的发的帖子,2 回复我的,3 我的留言,4 留言我的
    public int reverseCount;   //回复数量
    /**
     * One or more user names, truncated with a space and an ellipsis when there are several.
     */
    public String reverseUsers;    //回复用户名,(1个以上,以空格跟省略号,格式xxx .....)
    public String content;      //帖子内容
    public String title;        //帖子标题
    public int targetId;       //目标ID (回帖则为帖子有ID ,回复则为ID)
    /**
     * Empty or zero when the target is a post rather than a reply.
     */
    public int replyId;      //回复ID(类型为回帖目标ID为帖子ID ,则此项为空)
}
