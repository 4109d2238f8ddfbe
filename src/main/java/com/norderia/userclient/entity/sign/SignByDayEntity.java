/*
 * One day's sign-in record, with separate integer values for morning and night.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class SignByDayEntity extends BaseEntity {
    public String sign_date;
    public int morning;
    public int night;
}
