/*
 * A VolleyError subtype for project errors; it adds only a serialization id.
 */
package com.norderia.framework.net;

import com.android.volley.VolleyError;

/**
 * 项目定制错误类。
 * 
 */
public class QMError extends VolleyError {

	private static final long serialVersionUID = 1L;
	
}
