/*
 * One reply to a post, with its images, the author's basic info, nested reverts, ids, text,
 * timestamps and a show-more flag.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PostReplyEntity extends BaseEntity implements Serializable {
    public ArrayList<PostImageEntity> picInfos;
    public ArrayList<RevertsEntity> socialReverts;
    public BasicPatientInfoEntity basicPatientInfo;
    public String replyId;
    public String articleId;
    public String authorId;
    public String comment;   //简介描述
    public String picUrls;
    public String createTime;
    public String updateTime;
    /**
     * An int flag that stays zero until set.
     */
    public int showMore;// 是否显示全部回复

}
