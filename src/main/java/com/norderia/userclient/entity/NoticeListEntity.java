/*
 * Response wrapping a list of NoticeEntity items.
 */
package com.norderia.userclient.entity;

import java.util.ArrayList;

public class NoticeListEntity extends BaseEntity {

    public ArrayList<NoticeEntity> noticeList;
}
