/**
 * Stand-in for the chart library (not on Maven Central): which value of a chart is
 * highlighted (the marker reads nothing of it).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
