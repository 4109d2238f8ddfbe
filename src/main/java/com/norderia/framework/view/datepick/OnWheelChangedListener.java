/*
 * Callback for a WheelView whose value changed from oldValue to newValue.
 */
package com.norderia.framework.view.datepick;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
