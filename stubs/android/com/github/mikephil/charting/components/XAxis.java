/*
 * Small working replacement for the chart library's XAxis (not served by any registry here).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library also has TOP, its default, and other positions.
     */
    public enum XAxisPosition {
        BOTTOM_INSIDE
    }

    /** BOTTOM_INSIDE, the only position, is where LineChart always draws the labels. */
    public void setPosition(XAxisPosition position) {
    }
}
