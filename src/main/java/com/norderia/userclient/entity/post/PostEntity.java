package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

/**
 * Post detail with share fields; picInfos mirrors picUrls.
 */
public class PostEntity extends BaseEntity {
    public ArrayList<PostImageEntity> picInfos;    //帖子图片信息

    //数据库字段
    public String articleId;    //帖子ID
    public String authorId;     //作者ID
    public String title;      //帖子标题
    public String content;      //帖子内容
    public String picUrls;      //圈子帖子图片URL(多个以,分隔)
    public int isCollect;//是否收藏
    public String shareContent;  //分享内容
    public String shareLink;     //分享链接
    public String shareTitle;    //分享标题
    public int browseCount;    //浏览次数
    public String createTime;   //创建时间
    public String updateTime;   //更新时间
    public BasicPatientInfoEntity patientInfoEntity;
}
