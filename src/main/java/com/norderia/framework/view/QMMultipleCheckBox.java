/*
 * A checkbox variant whose click handling only reports its group id and view id to the registered
 * listener.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.util.AttributeSet;

public class QMMultipleCheckBox extends QMCheckboxView
{

	public QMMultipleCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setClickListener()
	{
		// Does nothing when no listener is set.
		if(qmCheckBoxClickListener != null)
			qmCheckBoxClickListener.onQMCheckBoxClieked(groupId, viewId);
		
	}

}
