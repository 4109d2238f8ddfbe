/*
 * Server time reply carrying system time and milliseconds, both as strings.
 */
package com.norderia.userclient.entity;

public class ServiceTimeEntity extends BaseEntity {

    public String systemTime;
    public String currentTimeMillis;
}
