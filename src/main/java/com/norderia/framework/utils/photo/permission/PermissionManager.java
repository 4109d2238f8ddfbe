package com.norderia.framework.utils.photo.permission;

/**
 * 拍照所需权限的状态
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }
}
