package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

//活动实体
public class ActionEntity extends BaseEntity {
    /**
     * Parsed image info; picUrls holds the same images as one comma-separated string.
     */
    public ArrayList<PostImageEntity> picInfos;    //帖子图片信息
    public ArrayList<PostImageEntity> activityPicInfos;    //活动图片信息
    //数据库字段
    public String articleId;    //帖子ID
    public String authorId;     //作者ID
    public String title;      //帖子标题
    public String content;      //帖子内容
    public String picUrls;      //圈子帖子图片URL(多个以,分隔)
    public String activityPicURLs;      //活动图片URL(多个以,分隔)
    /**
     * Only 0 (normal) and 1 (banned) are defined.
     */
    public int articleStatus;          //帖子状态: 0正常 , 1 封禁
    public int commentCount;   //评论统计
    /**
     * Int flag; nonzero is taken to mean joined.
     */
    public int isJoin;        //是否参与了
    public String shareContent;  //分享内容
    public String shareLink;     //分享链接
    public String shareTitle;    //分享标题
    public int browseCount;    //浏览次数
    public String createTime;   //创建时间
    public String updateTime;   //更新时间
    public BasicPatientInfoEntity patientInfoEntity;
    public ArrayList<ActionUserEntity> users;
    /**
     * Label values are not listed here; GroupPostsEntity documents its own 0 to 2 meanings.
     */
    public int label; // 活动和文章的标签
    public int isCollect;// 是否收藏
}
