/*
 * Wraps the list of per-day photo sign-in pairs.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class SignPicEntity extends BaseEntity {
    public ArrayList<SignPicDayEntity> signDayList;
}
