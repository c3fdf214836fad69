/*
 * Lets the user pick one of two sex values and returns the pick to the caller as an activity
 * result. The starting value arrives as an int under TAG_SEX inside a Bundle stored under
 * BUNDLE_SEX. 1 marks the male row and 0 the female row. mCurrentSex holds the current pick, and
 * checkSex repaints both rows from it. The same Bundle layout is written back both from the
 * imvCancel control and from any key press, so the caller reads the result with the same two keys.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 性别设置的Activity
 */
public class GenderActivity extends Activity {

    /**
     * Key of the intent extra that carries the nested Bundle, both into this activity and back out
     * of it.
     */
    public static final String BUNDLE_SEX = "BUNDLE_SEX";
    public static final String TAG_SEX = "TAG_SEX";

    private LinearLayout lnlMale,lnlFemale;
    private TextView imvCancel;
    private ImageView imvMale,imvFemale ;
    private TextView txvMale,txvFemale;

    /**
     * 1 means male and 0 means female. It stays 1 when the launching intent has no bundle, and
     * checkSex treats any value other than 1 as female.
     */
    private int mCurrentSex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.sexactivity);

        Bundle mCurrrentBundle = this.getIntent().getBundleExtra(
                BUNDLE_SEX);
        if(mCurrrentBundle != null){
            // If the bundle exists but has no TAG_SEX entry, getInt returns 0, so the female row
            // starts selected.
            mCurrentSex = mCurrrentBundle.getInt(TAG_SEX);
        }

        lnlMale = (LinearLayout) findViewById(R.id.lnlMale);
        lnlFemale = (LinearLayout) findViewById(R.id.lnlFemale);
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvMale = (ImageView)findViewById(R.id.imvMale);
        imvFemale = (ImageView)findViewById(R.id.imvFemale);
        txvMale = (TextView)findViewById(R.id.txvMale);
        txvFemale = (TextView)findViewById(R.id.txvFemale);

        // Must run after every view above is found, because it writes to them; it paints the
        // starting selection.
        checkSex();

        lnlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSex = 1;
                checkSex();
            }
        });
        lnlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSex = 0;
                checkSex();
            }
        });

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent itself carries the result, so any extras it already had go
                // back to the caller too.
                Intent displayIntent = getIntent();
                Bundle displayIntentBundle = new Bundle();
                displayIntentBundle.putInt(TAG_SEX, mCurrentSex);
                displayIntent.putExtra(BUNDLE_SEX, displayIntentBundle);
                // The result is always RESULT_OK, so the caller receives the current pick rather
                // than a cancellation.
                setResult(RESULT_OK, displayIntent);
                finish();
            }
        });

    }

    /**
     * Repaints from mCurrentSex. The selected row gets the "_select" icon and white text, and the
     * other row gets the plain icon and gray text.
     */
    private void checkSex(){
        if(mCurrentSex == 1){
            imvMale.setImageResource(R.drawable.setting_gender_male_select);
            imvFemale.setImageResource(R.drawable.setting_gender_female);
            txvMale.setTextColor(ContextCompat.getColor(this, R.color.default_color_white));
            txvFemale.setTextColor(ContextCompat.getColor(this, R.color.default_color_gray));
        }else{
            imvMale.setImageResource(R.drawable.setting_gender_male);
            imvFemale.setImageResource(R.drawable.setting_gender_female_select);
            txvMale.setTextColor(ContextCompat.getColor(this, R.color.default_color_gray));
            txvFemale.setTextColor(ContextCompat.getColor(this, R.color.default_color_white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set on every key before super runs, so when the back key closes the
        // activity the caller still receives the current pick.
        Intent mIntent = this.getIntent();
        Bundle mBundle = new Bundle();
        mBundle.putInt(TAG_SEX, mCurrentSex);
        mIntent.putExtra(BUNDLE_SEX, mBundle);
        setResult(RESULT_OK, mIntent);
        return super.onKeyDown(keyCode, event);
    }
}
