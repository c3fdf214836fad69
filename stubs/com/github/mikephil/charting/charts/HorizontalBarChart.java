// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart (the library
// is served from JitPack only): a plain renderer that keeps the data, axes, formatter and legend
// settings it is given and draws one solid bar per entry, with the entry's x-axis label on its left.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws only bars and their x labels, where MPAndroidChart also draws axes, grid, legend,
 * description and value labels and handles zoom and drag. The shadow, grid, zoom, visible-range,
 * value-count and centering settings are stored but never read here.
 */
public class HorizontalBarChart extends View {

    private static final float LABEL_TEXT_SP = 12f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private BarData mData;
    private String mDescription;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = true;
    private boolean mPinchZoom;
    private boolean mScaleEnabled = true;
    private int mMaxVisibleCount = 100;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mCenterY;
    private YAxis.AxisDependency mCenterAxis;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public void centerViewToY(float yValue, YAxis.AxisDependency axis) {
        mCenterY = yValue;
        mCenterAxis = axis;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The bars are drawn at full length at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    private String label(float x) {
        return mXAxis.getValueFormatter() != null
                ? mXAxis.getValueFormatter().getFormattedValue(x, mXAxis) : String.valueOf(x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no entries nothing is drawn, where MPAndroidChart shows its no-data text
        // instead.
        if (mData == null || mData.getXMax() < mData.getXMin()) {
            return;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SP,
                getResources().getDisplayMetrics());
        float pad = textSize / 2;
        mPaint.setTextSize(textSize);
        float labelWidth = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                labelWidth = Math.max(labelWidth, mPaint.measureText(label(set.getEntryForIndex(i).getX())));
            }
        }
        // One row per x step, the first x at the bottom; bars grow right from the axis minimum.
        float slot = getHeight() / (mData.getXMax() - mData.getXMin() + 1);
        float left = pad + labelWidth + pad;
        float span = getWidth() - left - pad;
        float min = mAxisLeft.getAxisMinimum();
        float range = mData.getYMax() - min;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float centerY = (mData.getXMax() - entry.getX() + 0.5f) * slot;
                float half = slot * mData.getBarWidth() / 2;
                float share = range > 0 ? Math.max(0f, Math.min(1f, (entry.getY() - min) / range)) : 0f;
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, centerY - half, left + span * share, centerY + half, mPaint);
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(label(entry.getX()), pad, centerY + textSize / 3, mPaint);
            }
        }
    }
}
