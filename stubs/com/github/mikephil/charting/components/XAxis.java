// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the library is
// served from JitPack only): the axis of the entries' x values and where its labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
