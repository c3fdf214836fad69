// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the library is
// served from JitPack only): the axis of the entries' y values, on the left or the right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }
}
