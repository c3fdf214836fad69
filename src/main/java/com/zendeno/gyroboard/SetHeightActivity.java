/*
 * Lets the user pick a height on a vertical ruler made of four stacked images, starting from the
 * stored profile_height and saving it on pause. Each image's pre-draw callback adds its measured
 * height to mTotalHeight once, and the last one to run calls setCurrentHeight, which turns the
 * stored height into a scroll offset. Every later scroll, including the one scrollTo causes, runs
 * updateCurrentHeight, which maps the offset back to a height and shows it.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;

public class SetHeightActivity extends Activity  {
    /**
     * Offset 0 maps to RULER_TOP - RULER_OFFSET (210.1) and the full content height maps to
     * RULER_BOTTOM - RULER_OFFSET (21.5), so scrolling down lowers the height.
     */
    private static final float RULER_TOP = 212.2f;
    private static final float RULER_BOTTOM = 23.6f;
    private static final float RULER_OFFSET = 2.1f;

    private ImageView imvRuleMask;
    private ImageView imvRulePart1;
    private ImageView imvRulePart2;
    private ImageView imvRulePart3;
    private ImageView imvRulePart4;
    private TextView txtHeight;
    private TextView imvCancel;
    private ScrollView scvRule;
    /**
     * Sum of the four parts' measured heights; it is complete only once all four pre-draw
     * callbacks have run.
     */
    private float mTotalHeight = 0.0f;
    private float mUserHeight = 0.0f;
    private int mScrollY = 0;
    private boolean isImage1Loaded = false;
    private boolean isImage2Loaded = false;
    private boolean isImage3Loaded = false;
    private boolean isImage4Loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_height);

        // The stored value is a long; the initial 0 is passed as the fallback.
        mUserHeight = Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", (long) mUserHeight);

        imvRuleMask = findViewById(R.id.imvRuleMask);
        imvRulePart1 = findViewById(R.id.imvRulePart1);
        imvRulePart2 = findViewById(R.id.imvRulePart2);
        imvRulePart3 = findViewById(R.id.imvRulePart3);
        imvRulePart4 = findViewById(R.id.imvRulePart4);
        txtHeight = findViewById(R.id.txtHeight);
        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scvRule = findViewById(R.id.scvRule);
        // Fires for user drags and programmatic scrolls alike, so the shown height follows the
        // ruler.
        scvRule.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollY = scvRule.getScrollY();
                updateCurrentHeight();
            }
        });

        txtHeight.setText("" + (int) mUserHeight);

        ViewTreeObserver vto1 = imvRulePart1.getViewTreeObserver();
        vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage1Loaded = true;
                // Removing the listener makes this run once, so the part is added to the total a
                // single time although pre-draw fires every frame.
                imvRulePart1.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart1.getMeasuredHeight();

                // Only the last of the four callbacks sees every flag set, whatever order they
                // fire in, so positioning happens once with the full total.
                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                   setCurrentHeight();
                }

                return true;
            }
        });

        ViewTreeObserver vto2 = imvRulePart2.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isImage2Loaded = true;
                imvRulePart2.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart2.getMeasuredHeight();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentHeight();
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
                mTotalHeight += imvRulePart3.getMeasuredHeight();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentHeight();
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
                mTotalHeight += imvRulePart4.getMeasuredHeight();

                if (isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded) {
                    setCurrentHeight();
                }

                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cast drops any fraction, matching the whole number shown.
        Prefs.savePreference(AppController.getInstance(), "profile_height", (long) mUserHeight);
    }

    /**
     * With a stored 170 and a total of 3772 px, rate = (212.2 - 172.1) / 188.6 ≈ 0.2126, so the
     * ruler scrolls to about 802.
     */
    private void setCurrentHeight() {
        float rate = (RULER_TOP - (mUserHeight + RULER_OFFSET)) / (RULER_TOP - RULER_BOTTOM);
        mScrollY = (int) (mTotalHeight * rate);
        scvRule.scrollTo(0, mScrollY);
    }

    /**
     * This is the inverse of setCurrentHeight: an offset of 802 out of 3772 is 40.1 units below
     * the top, and 212.2 - 40.1 - 2.1 = 170. The result overwrites mUserHeight, which onPause
     * saves.
     */
    private void updateCurrentHeight() {
        float rate = mScrollY / mTotalHeight;
        float offsetHeight = (RULER_TOP - RULER_BOTTOM) * rate;
        mUserHeight = RULER_TOP - offsetHeight - RULER_OFFSET;
        txtHeight.setText("" + (int) mUserHeight);
    }
}
