package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 活动所有信息的实体结构
 */
public class ActivityEntity extends BaseEntity {
    //文章
    public ArrayList<PostImageEntity> picInfos;   //帖子图片信息
    /**
     * Three parallel image lists; which one is filled depends on whether this is an article or an
     * activity.
     */
    public ArrayList<PostImageEntity> activityPicInfos; //活动图片信息
    public ArrayList<PostImageEntity> activityNewPicInfos;  //新活动图片信息
    public String articleId;//帖子ID
    public String authorId; //作者ID
    public String title; //帖子标题
    public String content;    //帖子内容
    /**
     * Comma-separated URLs; keep it consistent with picInfos when both are present.
     */
    public String picUrls;    //圈子帖子图片URL(多个以,分隔)
    public int articleLabel; //帖子所属标签
    public int articleStatus;   //帖子状态: 0正常 , 1 封禁
    public int commentCount;   //评论统计
    public int browseCount;    //浏览次数
    public String createTime;   //创建时间
    public String updateTime;   //更新时间
    /**
     * 0 means article and 1 means activity; the fields below apply only when type is 1.
     */
    public int type; //0为文章，1为活动
    //活动
    public String time;
    public int joinCount; //参与人数
    public String userName; //活动创建人名称
    public String userId; //活动创建人id
    public String headPicUrl; //活动创建人的头像url
    public int isJoin; //是否参与了
    public int label;
}
