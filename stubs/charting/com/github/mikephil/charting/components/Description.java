/*
 * Stand-in for MPAndroidChart's chart description, which no registry here serves: the text a chart
 * writes in its corner.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
