/*
 * A list of staff comments with a long cursor value carried alongside.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class StaffCommentListResponeEntity extends BaseEntity{
    public long cursor;
    public ArrayList<StaffCommentEntity> list;
}
