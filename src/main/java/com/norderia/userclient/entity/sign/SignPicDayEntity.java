/*
 * Pairs one day's daytime and nighttime photo sign-in entries, both of the same entry type.
 */
package com.norderia.userclient.entity.sign;

import com.norderia.userclient.entity.BaseEntity;

public class SignPicDayEntity extends BaseEntity {
    public SignPicNightDayEntity dayEntity;
    public SignPicNightDayEntity nightEntity;
}
