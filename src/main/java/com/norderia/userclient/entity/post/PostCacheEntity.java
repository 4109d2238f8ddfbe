/*
 * LitePal-backed draft of a post, with plain String getters and setters. Because it is
 * Serializable, a whole draft can travel between screens.
 */
package com.norderia.userclient.entity.post;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 帖子草稿(LitePal 表),以 timestamp(毫秒数字符串)为键;可作为 Intent extra 传递。
 */
public class PostCacheEntity extends DataSupport implements Serializable {

    /**
     * Fixed at 1L so Java serialization does not derive an id from the class shape, which would
     * change whenever fields change.
     */
    private static final long serialVersionUID = 1L;

    private String authorId;
    private String timestamp;
    private String postTitle;
    private String postContent;
    /**
     * All of the draft's picture URLs are held in this single String column.
     */
    private String postPicUrls;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostPicUrls() {
        return postPicUrls;
    }

    public void setPostPicUrls(String postPicUrls) {
        this.postPicUrls = postPicUrls;
    }
}
