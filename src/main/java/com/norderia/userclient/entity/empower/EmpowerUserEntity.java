/*
 * A user's name, id and phone, all Strings; it is Serializable and extends no base class.
 */
package com.norderia.userclient.entity.empower;

import java.io.Serializable;

public class EmpowerUserEntity implements Serializable {
    public String name;
    public String userId;
    public String phone;
}
