/*
 * Pairs a parent's profile with one child's profile in a single object.
 */
package com.norderia.userclient.entity.info;

import com.norderia.userclient.entity.BaseEntity;

// 　用户家长孩子信息实体
public class UserDetailtEntity extends BaseEntity {
    public ParentInfoEntity parentInfoEntity;
    public ChildInfoEntity childInfoEntity;
}
