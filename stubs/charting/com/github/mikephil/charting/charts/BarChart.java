/*
 * Stand-in for MPAndroidChart's BarChart, which no registry here serves. The app only declares a
 * field of this type and never creates one.
 */
package com.github.mikephil.charting.charts;

public class BarChart {
}
