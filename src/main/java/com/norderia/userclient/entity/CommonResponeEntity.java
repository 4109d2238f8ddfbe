/*
 * Response type that adds no fields, used where only base response data matters.
 */
package com.norderia.userclient.entity;

public class CommonResponeEntity extends BaseEntity {

}
