/*
 * Lets the user pick a weight on a horizontal ruler made of four side-by-side images, starting
 * from the stored profile_weight and saving it on pause. Each image's pre-draw callback adds its
 * measured width to mTotalWidth once, and the last one to run calls setCurrentWeight, which turns
 * the stored weight into a scroll offset. Every later horizontal scroll, including the one
 * scrollTo causes, runs updateCurrentWeight, which maps the offset back to a weight and shows it
 * rounded.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;

public class SetWeightActivity extends Activity  {
    /**
     * Offset 0 maps to RULER_BOTTOM + RULER_OFFSET (13) and the full content width maps to
     * RULER_TOP + RULER_OFFSET (240), so scrolling right raises the weight across a span of 227
     * units.
     */
    private static final float RULER_TOP = 226.0f;
    private static final float RULER_BOTTOM = -1.0f;
    private static final float RULER_OFFSET = 14.0f;

    private ImageView imvRuleMask;
    private ImageView imvRulePart1;
    private ImageView imvRulePart2;
    private ImageView imvRulePart3;
    private ImageView imvRulePart4;
    private TextView txtWeight;
    private TextView imvCancel;
    private HorizontalScrollView scvRule;
    /**
     * Sum of the four parts' measured widths; it is complete only once all four pre-draw callbacks
     * have run, and both conversions scale by it.
     */
    private float mTotalWidth = 0.0f;
    /**
     * Kept as a float so scroll positions keep their fractions between updates.
     */
    private float mUserWeight = 0.0f;
    private int mScrollX = 0;
    private boolean isImage1Loaded = false;
    private boolean isImage2Loaded = false;
    private boolean isImage3Loaded = false;
    private boolean isImage4Loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_weight);

        // The stored value is a long; the initial 0 is passed as the fallback.
        mUserWeight = Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", (long) mUserWeight);

        imvRuleMask = findViewById(R.id.imvRuleMask);
        imvRulePart1 = findViewById(R.id.imvRulePart1);
        imvRulePart2 = findViewById(R.id.imvRulePart2);
        imvRulePart3 = findViewById(R.id.imvRulePart3);
        imvRulePart4 = findViewById(R.id.imvRulePart4);
        txtWeight = findViewById(R.id.txtWeight);
        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scvRule = findViewById(R.id.scvRule);
        // Runs for user drags and for the scrollTo in setCurrentWeight, so mUserWeight is
        // recomputed from the truncated offset right after positioning.
        scvRule.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollX = scvRule.getScrollX();
                updateCurrentWeight();
            }
        });

        // Shows the stored weight before the ruler is measured and positioned.
        txtWeight.setText("" + (int) mUserWeight);

        ViewTreeObserver vto1 = imvRulePart1.getViewTreeObserver();
        vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage1Loaded = true;
                // Removing the listener makes this run once, so the part's width is added to the
                // total a single time although pre-draw fires every frame.
                imvRulePart1.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWidth += imvRulePart1.getMeasuredWidth();

                // Only the last of the four callbacks sees every flag set, whatever order they
                // fire in, so positioning happens once with the full width.
                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                   setCurrentWeight();
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });

        ViewTreeObserver vto2 = imvRulePart2.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage2Loaded = true;
                imvRulePart2.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWidth += imvRulePart2.getMeasuredWidth();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentWeight();
                }

                return true;
            }
        });

        ViewTreeObserver vto3 = imvRulePart3.getViewTreeObserver();
        vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage3Loaded = true;
                imvRulePart3.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWidth += imvRulePart3.getMeasuredWidth();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentWeight();
                }

                return true;
            }
        });

        ViewTreeObserver vto4 = imvRulePart4.getViewTreeObserver();
        vto4.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage4Loaded = true;
                imvRulePart4.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWidth += imvRulePart4.getMeasuredWidth();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentWeight();
                }

                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The weight is rounded to whole units before it is stored.
        Prefs.savePreference(AppController.getInstance(), "profile_weight", Math.round(mUserWeight));
    }

    /**
     * With a stored 127 and a total of 2270 px, rate = (127 - 14 + 1) / 227 ≈ 0.502, so the ruler
     * scrolls to about 1140. The int cast drops any fraction of a pixel.
     */
    private void setCurrentWeight() {
        float rate = (mUserWeight - RULER_OFFSET - RULER_BOTTOM) / (RULER_TOP - RULER_BOTTOM);
        mScrollX = (int) (mTotalWidth * rate);
        scvRule.scrollTo(mScrollX, 0);
    }

    /**
     * Scroll offset to weight, the inverse of setCurrentWeight. A scroll of 1135 out of 2270 gives
     * 227 × 0.5 + 14 - 1 = 126.5, which is shown as 127. Rounding keeps a weight whose offset was
     * truncated in setCurrentWeight at its value.
     */
    private void updateCurrentWeight() {
        float rate = mScrollX / mTotalWidth;
        float offsetWeight = (RULER_TOP - RULER_BOTTOM) * rate;
        mUserWeight = offsetWeight + RULER_OFFSET + RULER_BOTTOM;
        txtWeight.setText("" + Math.round(mUserWeight));
    }
}
