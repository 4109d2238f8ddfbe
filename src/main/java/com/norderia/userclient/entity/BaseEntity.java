/*
 * Abstract, member-less root tying client response entities to QMBaseResponeEntity.
 */
package com.norderia.userclient.entity;

import com.norderia.framework.base.QMBaseResponeEntity;

public abstract class BaseEntity extends QMBaseResponeEntity {

}
