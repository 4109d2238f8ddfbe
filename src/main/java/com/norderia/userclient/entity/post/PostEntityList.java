/*
 * Wraps a list of PostEntity records in postResultList.
 */
package com.norderia.userclient.entity.post;

import com.norderia.userclient.entity.BaseEntity;

import java.util.ArrayList;

public class PostEntityList extends BaseEntity {

    public ArrayList<PostEntity> postResultList;

}
