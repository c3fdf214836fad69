// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (the library is
// served from JitPack only): the bar entries of one series, its label and colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final String mLabel;
    private final int mColor = Color.rgb(140, 234, 255);
    private List<BarEntry> mValues;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mLabel = label;
        setValues(yVals);
    }

    public void setValues(List<BarEntry> values) {
        mValues = new ArrayList<BarEntry>(values);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }
}
