/*
 * Holds a list of RevertsEntity entries and declares Serializable itself.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *全部评论回复实体
 */
public class RevertsList extends BaseEntity implements Serializable {
    public ArrayList<RevertsEntity> revertsList;

}
