/*
 * Small working replacement for the chart library's ValueFormatter (not served by any registry
 * here): turns an axis value into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    /**
     * Abstract here; the library gives a default label from getFormattedValue.
     */
    public abstract String getAxisLabel(float value, AxisBase axis);
}
