/*
 * Supplies a wheel's item count, the item text by index, and the maximum text length.
 */
package com.norderia.framework.view.datepick;

public interface WheelAdapter {

        int getItemsCount();

        String getItem(int index);

        int getMaximumLength();
    }
