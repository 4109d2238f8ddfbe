/*
 * One photo sign-in entry: its date, text, review status, picture address and sign-in identifier.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class SignPicNightDayEntity extends BaseEntity {
    public String signDate;
    public String content;
    public int signStatus; //0：。未打卡   1：待审批   2：已通过   3：被驳回
    public String picUrl;
    public String signId;
}
