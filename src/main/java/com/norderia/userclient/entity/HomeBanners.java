/*
 * Holds the list of BannerEntity items for the home screen.
 */
package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseEntity;

import java.util.ArrayList;

public class HomeBanners extends QMBaseEntity {

    public ArrayList<BannerEntity> bannerList;


}
