/*
 * Combines a UserResponeEntity, a StaffEntity and an integer type code whose values are listed on
 * the type field.
 */
package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.entity.info.UserResponeEntity;

/**
 * Extends QMBaseEntity directly rather than BaseEntity.
 */
public class EasemobEntity extends QMBaseEntity {

    /**
     * 环信所需要的用户信息
     */
    public UserResponeEntity userEntity;
    /**
     * 环信所需要的工作人员信息
     */
    public StaffEntity staffEntity;

    /**
     * 信息的各种提示类型，<br/>
     * 1-普通信息0，<br/>
     * 2-表示petdocter有关信息，<br/>
     * 3-表示关注，<br/>
     * 4-表示关闭（停诊），<br/>
     * 5-表示关闭（下班），<br/>
     * 6-开启（上班），<br/>
     */
    public int type;
}
