/*
 * Response whose data field holds the RecordEntity list.
 */
package com.norderia.userclient.entity;

import java.util.List;

public class RecordListEntity extends BaseEntity {

    public List<RecordEntity> data;
}
