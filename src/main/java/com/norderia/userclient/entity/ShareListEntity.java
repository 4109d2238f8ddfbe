/*
 * Serializable response holding a list of ShareEntity items.
 */
package com.norderia.userclient.entity;

import java.io.Serializable;
import java.util.List;

public class ShareListEntity extends BaseEntity implements Serializable {

    public List<ShareEntity> shareList;
}
