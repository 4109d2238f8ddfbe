package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 圈子帖子
 * 包括热帖，精华帖，会诊帖
 */
public class GroupPostsEntity extends BaseEntity {

    /**
     * One feed post; label separates hot, consultation and featured posts.
     */
    public String articleId;//帖子ID
    public String authorId; //作者ID
    public String title; //帖子标题
    public String content;    //帖子内容
    public String picUrls;    //圈子帖子图片URL(多个以,分隔)
    public String headPicUrl;//头像
    public String userName;
    public String nickName;
    public String userId;
    public String time;
    public int joinCount;
    public String createTime;   //创建时间
    public String updateTime;   //更新时间
    public int articleStatus;   //帖子状态: 0正常 , 1 封禁
    /**
     * Only 0, 1 and 2 are defined; any other value has no meaning listed here.
     */
    public int label; //0为热帖，1为会诊,2为精华帖
    /**
     * Unlabeled; in ActivityEntity 0 means article and 1 means activity.
     */
    public int type;
    public int commentCount;   //评论统计
    public int browseCount;    //浏览次数
    public int isJoin; //是否参与了
    public ArrayList<PostImageEntity> picInfos;   //帖子图片信息
}
