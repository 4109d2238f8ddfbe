/*
 * Wraps a list of help entries; unlike the other sign entities here, it extends QMBaseEntity
 * rather than BaseEntity.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.framework.base.QMBaseEntity;
import com.norderia.userclient.entity.UserHelpEntity;

import java.util.List;

public class UserHelpListEntity extends QMBaseEntity {
    public List<UserHelpEntity> list;
}
