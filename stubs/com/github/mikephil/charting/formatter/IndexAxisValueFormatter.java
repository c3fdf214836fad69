// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IndexAxisValueFormatter
// (the library is served from JitPack only): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class IndexAxisValueFormatter {

    public abstract String getFormattedValue(float value, AxisBase axis);
}
