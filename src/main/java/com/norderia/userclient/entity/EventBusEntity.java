/*
 * Wraps one message string, set at construction and replaceable through setMsg.
 */
package com.norderia.userclient.entity;

public class EventBusEntity {

    private String msg;

    public EventBusEntity(String mmsg) {

        this.msg = mmsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
