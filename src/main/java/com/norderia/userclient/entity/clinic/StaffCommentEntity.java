/*
 * One comment on a staff member: the commenter's name and picture, the comment text and its time,
 * all as Strings.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.userclient.entity.BaseEntity;

public class StaffCommentEntity extends BaseEntity {
    public String userName;
    public String userPic;
    public String userComment;
    public String commentTime;
}
