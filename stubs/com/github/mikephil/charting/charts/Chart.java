/**
 * Stand-in for the chart library (not on Maven Central): base of the chart views; the
 * markers read its size.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.ViewGroup;

public abstract class Chart extends ViewGroup {

    public Chart(Context context) {
        super(context);
    }
}
