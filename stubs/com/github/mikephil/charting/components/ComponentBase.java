// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the library
// is served from JitPack only): the text colour of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private int mTextColor = Color.BLACK;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
