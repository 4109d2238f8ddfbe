/*
 * Wraps a list of EmpowerUserEntity records in its data field.
 */
package com.norderia.userclient.entity.empower;

import com.norderia.userclient.entity.BaseEntity;

import java.util.List;

public class EmpowerMemberEntity extends BaseEntity {
    public List<EmpowerUserEntity> data;
}
