/*
 * Base for parsed replies; QMNetworkRequest copies its responeCode into the request entity.
 */
package com.norderia.framework.base;

import java.io.Serializable;

public abstract class QMBaseResponeEntity implements Serializable{
	public int responeCode;
	public String serverTip;
}
