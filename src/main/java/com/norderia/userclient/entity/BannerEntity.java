/*
 * Banner entry with picture, name and target URL strings for display.
 */
package com.norderia.userclient.entity;

public class BannerEntity extends BaseEntity {

    public String activePic;
    public String activeName;
    public String activeUrl;
}
