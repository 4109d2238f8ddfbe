/*
 * Describes one image: a text description, a pixel value held as a String, and its URL.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

/**
 *帖子图片信息
 */
public class PostImageEntity extends BaseEntity {

    //帖子图片信息
    public String alt;    //图片描述
    public String pixel;   //像素
    public String url;    //图片地址

}
