/*
 * Small working replacement for the chart library's AxisBase (not served by any registry here):
 * an axis with the formatter that labels it.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    private ValueFormatter valueFormatter;

    public ValueFormatter getValueFormatter() {
        // Unset, this gives null here; the library creates a default formatter.
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
