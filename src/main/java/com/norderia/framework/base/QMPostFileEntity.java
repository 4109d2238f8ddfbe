/*
 * Adds an upload's form field name and raw file bytes to a request entity.
 */
package com.norderia.framework.base;

public class QMPostFileEntity extends QMBaseEntity{
	public String paramName;
	public byte[] data;
}
