/*
 * Plain data holder for a post with public fields: identifiers, picture URLs and parsed images,
 * timestamps, comment text, and the integer replyId and hasMore values.
 */
package com.norderia.userclient.parser.post;

import com.norderia.userclient.entity.BaseEntity;
import com.norderia.userclient.entity.post.PostImageEntity;

import java.util.ArrayList;

public class NewPostEntity extends BaseEntity {

	public String articleId;
	public String authorId;
	public String picUrls;
	public String createTime;
	public ArrayList<PostImageEntity> picInfos;
	public String socialReverts;
	public String comment;
	public String updateTime;
	public String BasicPatientInfo;
	public int replyId;
	public int hasMore;
}
