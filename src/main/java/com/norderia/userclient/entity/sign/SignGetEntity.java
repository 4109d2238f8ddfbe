/*
 * Carries the current sign-in state as a single integer type code.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class SignGetEntity extends BaseEntity {
    public int sign_type;//(0:初始状态,1:白天,2:晚上, 3:已经补星)
}
