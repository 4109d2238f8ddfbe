/*
 * Callback that takes an InvokeParam and returns a PermissionManager.TPermissionType for it.
 */
package com.norderia.framework.utils.photo.permission;

import com.norderia.framework.utils.photo.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
