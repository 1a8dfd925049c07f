/*
 * Small working replacement for the chart library's Description (not served by any registry
 * here): the text drawn in the chart's corner.
 */
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty here; the library's default text is "Description Label".
     */
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
