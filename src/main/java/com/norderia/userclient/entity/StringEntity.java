/*
 * Holds a plain list of strings in a QMBaseEntity.
 */
package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseEntity;

import java.util.ArrayList;

public class StringEntity extends QMBaseEntity {

    public ArrayList<String> strList;
}
