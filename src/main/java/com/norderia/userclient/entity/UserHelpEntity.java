/*
 * Help entry pairing a display name with a URL.
 */
package com.norderia.userclient.entity;

public class UserHelpEntity {

    public String name;
    public String url;
}
