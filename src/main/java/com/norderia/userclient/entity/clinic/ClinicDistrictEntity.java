/*
 * A business district with only an id and a name; it is the leaf of the location tree.
 */
package com.norderia.userclient.entity.clinic;

import com.norderia.framework.base.QMBaseEntity;

import java.io.Serializable;

//　商圈实体
public class ClinicDistrictEntity extends QMBaseEntity implements Serializable {
    public String businessId;//商圈id
    public String businessZoneName;//商圈名称
}
