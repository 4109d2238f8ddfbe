/*
 * Holds the user list as UserResponeEntity records.
 */
package com.norderia.userclient.entity.info;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class ChildListEntity extends BaseEntity {
    public ArrayList<UserResponeEntity> userList;
}
