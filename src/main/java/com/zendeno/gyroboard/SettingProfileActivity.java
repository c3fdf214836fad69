/*
 * Shows and edits a user profile of sex, birthday, weight, height and blood type, starting from
 * values kept in preferences and writing them back. onCreate loads the five stored values into
 * fields, fills the labels, and adds five wheel picker fragments in one transaction. The picker
 * callbacks onDateChanged and onValueChanged update a field and its label. Sex is also chosen in
 * GenderActivity and returned through onActivityResult, while weight and height are edited in
 * other activities and re-read from preferences in onResume. saveSettings runs on the cancel tap,
 * on a final back press and after a sex result; it stores all five values and sends the profile on
 * through Utility.setProfileInformation.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;

import java.util.Calendar;
import java.util.Date;

public class SettingProfileActivity extends Activity implements
		WheelCalendarDialogFragment.WheelCalendarListener, WheelValueDialogFragment.WheelValueListener {
	private TextView imvCancel;
	private TextView txvName;
	private TextView txvBirthDay;
	private LinearLayout lnlBirthDay;
	private TextView txvSex;
	private LinearLayout lnlSex;
	private TextView txvWeight;
	private LinearLayout lnlWeight;
	private TextView txvHeight;
	private LinearLayout lnlHeight;
	private TextView txvBloodType;
	private LinearLayout lnlBloodType;
	
	private WheelCalendarDialogFragment wcdCalendar;
	private WheelValueDialogFragment wcdSex;
	private WheelValueDialogFragment wcdWeight;
	private WheelValueDialogFragment wcdHeight;
	private WheelValueDialogFragment wcdBloodType;
	
	/**
	 * These starting values are passed as fallbacks to Prefs.getPreferenceLong in onCreate, so
	 * they only take effect when nothing is stored; for mSex, 0 shows woman and 1 shows man.
	 */
	private int mSex = 1;
	private int mHeight = 160;
	private int mWeight = 45;
	private int mBloodType = 0;
	/**
	 * Every birthday check in this class counts 0 to 999 as unset and shows the current date
	 * instead, so this default of 0 means no birthday.
	 */
	private long mBirthday = 0;
	/**
	 * Loaded in onCreate; it supplies the nickname label and the SSO id and token that
	 * saveSettings sends.
	 */
	private Account mAccount = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_profile);
		DatabaseAccessor mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
		mAccount = Account.getAccount(mDatabaseAccessor);
		
		// Values are stored as longs and narrowed to int here; each field's current value is the
		// fallback default.
		mSex = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_sex", mSex);
		mHeight = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", mHeight);
		mWeight = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", mWeight);
		mBirthday = Prefs.getPreferenceLong(AppController.getInstance(), "profile_birthday", mBirthday);
		mBloodType = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_bloodtype", mBloodType);
		
		imvCancel = (TextView) findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The cancel control saves before it closes, so edits are kept rather than
			    // dropped.
			    saveSettings();
				finish();
			}
		});
		
		txvName = (TextView) findViewById(R.id.txvName);
		txvName.setText(mAccount.nickName());
		
        txvBirthDay = (TextView) findViewById(R.id.txvBirthDay);
        lnlBirthDay = (LinearLayout) findViewById(R.id.lnlBirthDay);
        
        txvBirthDay.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) SettingProfileActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus() returns null when no view has focus, and the call on it then
				// throws; the catch lets the picker open anyway.
				try {
					inputManager.hideSoftInputFromWindow(SettingProfileActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
					// Do nothing
				}
				
				Calendar date = Calendar.getInstance();
				// Example: the default 0, or any value up to 999, leaves today's date, while
				// -86400000 (one day before the epoch) is used as given.
				if (mBirthday >= 1000 || mBirthday < 0) {
					date.setTimeInMillis(mBirthday);
				}
				
				// wcdCalendar is created later in onCreate, but clicks can only arrive after
				// onCreate returns, so it is set by then.
				wcdCalendar.setPreSelectDate(date);
				wcdCalendar.setWheelCalendarListener(SettingProfileActivity.this);
				wcdCalendar.showDialog();
            }
        });
        // Repeats the text view's handler so that tapping either the row or its text opens the
        // date picker.
        lnlBirthDay.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) SettingProfileActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				try {
					inputManager.hideSoftInputFromWindow(SettingProfileActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
					// Do nothing
				}
				
				Calendar date = Calendar.getInstance();
				if (mBirthday >= 1000 || mBirthday < 0) {
					date.setTimeInMillis(mBirthday);
				}
				
				wcdCalendar.setPreSelectDate(date);
				wcdCalendar.setWheelCalendarListener(SettingProfileActivity.this);
				wcdCalendar.showDialog();
            }
        });
        
		// The startup label follows the same rule, so an unset birthday displays today's date.
		Calendar today = Calendar.getInstance();
        if (mBirthday >= 1000 || mBirthday < 0) {
        	today.setTimeInMillis(mBirthday);
        }
        
        StringBuffer stbTemp = new StringBuffer();
        // The 7 selects a format inside Utility.TimeToString; onDateChanged passes the same code
        // so both labels match.
        stbTemp.append(Utility.TimeToString(this, 7, today.getTimeInMillis()));
        txvBirthDay.setText(stbTemp.toString());
		
		txvSex = (TextView) findViewById(R.id.txvSex);
		lnlSex = (LinearLayout) findViewById(R.id.lnlSex);
		lnlSex.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
            	openSexActivity();
            }
        });
		
		// Any value other than 0 or 1 leaves the label as the layout sets it.
		switch(mSex) {
		case 0: txvSex.setText(R.string.cmn_woman); break;
		case 1: txvSex.setText(R.string.cmn_man); break;
		default: break;
		}
		
		txvWeight = (TextView) findViewById(R.id.txvWeight);
		lnlWeight = (LinearLayout) findViewById(R.id.lnlWeight);
		lnlWeight.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                openSetWeightActivity();
            }
        });
		txvWeight.setText(mWeight + " " + getString(R.string.cmn_weight));
		
		txvHeight = (TextView) findViewById(R.id.txvHeight);
		lnlHeight = (LinearLayout) findViewById(R.id.lnlHeight);
		lnlHeight.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                openSetHeightActivity();
            }
        });
		txvHeight.setText(mHeight + " " + getString(R.string.cmn_height));
		
		txvBloodType = (TextView) findViewById(R.id.txvBloodType);
		lnlBloodType = (LinearLayout) findViewById(R.id.lnlBloodType);
		lnlBloodType.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) SettingProfileActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				try {
					inputManager.hideSoftInputFromWindow(SettingProfileActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
					// Do nothing
				}
				
				wcdBloodType.setPreSelectValue(mBloodType);
				wcdBloodType.setWheelValueListener(SettingProfileActivity.this);
				wcdBloodType.showDialog();
            }
        });
		// A value above 3 or below 0 shows the others label.
		switch(mBloodType) {
		case 0: txvBloodType.setText(R.string.cmn_o_type); break;
		case 1: txvBloodType.setText(R.string.cmn_a_type); break;
		case 2: txvBloodType.setText(R.string.cmn_b_type); break;
		case 3: txvBloodType.setText(R.string.cmn_ab_type); break;
		default: txvBloodType.setText(R.string.cmn_others_type); break;
		}
		
		// Each picker is added to its own container in this layout and is shown later through
		// showDialog.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		wcdCalendar = new WheelCalendarDialogFragment();
		Calendar maxDay = Calendar.getInstance();
		// Caps the selectable date at the current day, so a birthday cannot be in the future.
		wcdCalendar.setMaxDate(maxDay);
		
			Calendar date = Calendar.getInstance();
			if (mBirthday >= 1000 || mBirthday < 0) {
				date.setTimeInMillis(mBirthday);
			}
			wcdCalendar.setPreSelectDate(date);
		ft.add(R.id.ShowCalendarFragment, wcdCalendar);
		
		wcdSex = new WheelValueDialogFragment();
		wcdSex.setValueType(WheelValueDialogFragment.TYPE_SEX);
		ft.add(R.id.ShowSexFragment, wcdSex);
		
		wcdWeight = new WheelValueDialogFragment();
		// Caps the weight wheel at 200; the height wheel is capped at 300 below.
		wcdWeight.setMaxValue(200);
		wcdWeight.setValueType(WheelValueDialogFragment.TYPE_WEIGHT);
		ft.add(R.id.ShowWeightFragment, wcdWeight);
		
		wcdHeight = new WheelValueDialogFragment();
		wcdHeight.setMaxValue(300);
		wcdHeight.setValueType(WheelValueDialogFragment.TYPE_HEIGHT);
		ft.add(R.id.ShowHeightFragment, wcdHeight);
		
		wcdBloodType = new WheelValueDialogFragment();
		wcdBloodType.setValueType(WheelValueDialogFragment.TYPE_BLOODTYPE);
		ft.add(R.id.ShowBloodTypeFragment, wcdBloodType);
		
		// commit() schedules the transaction rather than running it at once.
		ft.commit();
	}
	
	/*
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The && chain stops at the first hideDialog that returns true, so a back press closes
            // at most one open picker and is consumed. Only when none of the five reports true
            // does the activity save and close.
            if(!wcdCalendar.hideDialog() && !wcdSex.hideDialog() && !wcdHeight.hideDialog() && !wcdWeight.hideDialog() && !wcdBloodType.hideDialog()) {
                // Reports RESULT_CANCELED even though saveSettings still stores the values.
                setResult(RESULT_CANCELED);
                saveSettings();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
	protected void onResume() {
    	super.onResume();
    	
    	// onResume also runs after returning from SetWeightActivity or SetHeightActivity, which
    	// send nothing back, so new values arrive only through these preferences. The stored
    	// values replace the ones in memory.
    	mHeight = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", mHeight);
		mWeight = (int)Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", mWeight);
		
		txvHeight.setText(mHeight + " " + getString(R.string.cmn_height));
		txvWeight.setText(mWeight + " " + getString(R.string.cmn_weight));
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uses the same bundle and key names that openSexActivity sends. When the bundle is
		// missing, mSex keeps its value, and Bundle.getInt yields 0 if the key is absent.
		Bundle bundle = data.getBundleExtra("BUNDLE_SEX");
		if(null != bundle){
			mSex = bundle.getInt("TAG_SEX");
		}
		// Here any value other than 0 shows man, unlike onCreate, which leaves the label alone for
		// values other than 0 or 1.
		if (mSex == 0){
			txvSex.setText(R.string.cmn_woman);
		}
		else {
			txvSex.setText(R.string.cmn_man);
		}
		
		// A returned sex is saved at once, without waiting for the screen to close.
		saveSettings();
	}
	
	// Select Gender view
    private void openSexActivity() {
        // Request code 0 is not checked in onActivityResult, and this is the only
        // startActivityForResult call in the class.
        Bundle displayIntentBundle = new Bundle();
        Intent displayIntent = new Intent();
        displayIntent.setClass(this, GenderActivity.class);
        displayIntentBundle.putInt("TAG_SEX", mSex);
        displayIntent.putExtra("BUNDLE_SEX", displayIntentBundle);
        startActivityForResult(displayIntent, 0);
    }
	
	 private void openSetWeightActivity() {
        Intent displayIntent = new Intent();
        displayIntent.setClass(this, SetWeightActivity.class);
        // Started without a result, so the new weight reaches this screen through preferences in
        // onResume; the height activity below works the same way.
        startActivity(displayIntent);
	}

	 private void openSetHeightActivity() {
        Intent displayIntent = new Intent();
        displayIntent.setClass(this, SetHeightActivity.class);
        startActivity(displayIntent);
	}
	 
	/**
	 * All five values go to preferences, but only height, weight, sex and birthday are sent with
	 * the account's SSO credentials. The callback ignores the return code.
	 */
	private void saveSettings() {
		Prefs.savePreference(AppController.getInstance(), "profile_sex", mSex);
		Prefs.savePreference(AppController.getInstance(), "profile_height", mHeight);
		Prefs.savePreference(AppController.getInstance(), "profile_weight", mWeight);
		Prefs.savePreference(AppController.getInstance(), "profile_birthday", mBirthday);
		Prefs.savePreference(AppController.getInstance(), "profile_bloodtype", mBloodType);
		
		Utility.setProfileInformation(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), mHeight, mWeight, mSex, mBirthday, new Account.FinishedCallback(){
			@Override
			public void finishedCallback(int returnCode) {
			}
		});
	}

	@Override
	public void onDateChanged(Date date) {
		// Stored as epoch milliseconds, which is the form the load, save and unset checks all use.
		mBirthday = date.getTime();
		
		StringBuffer stbTemp = new StringBuffer();
		stbTemp.append(Utility.TimeToString(this, 7, date.getTime()));
		txvBirthDay.setText(stbTemp.toString());
	}
	
	@Override
    public void onValueChanged(int type, int value) {
        switch(type)
        {
        case WheelValueDialogFragment.TYPE_SEX:
        	mSex = value;
        	// Any value other than 0 is shown as man.
        	if (0 == value) {
        		txvSex.setText(R.string.cmn_woman);
        	} else {
        		txvSex.setText(R.string.cmn_man);
        	}
            break;
        case WheelValueDialogFragment.TYPE_HEIGHT:
        	mHeight = value;
        	txvHeight.setText(value + " " + getString(R.string.cmn_height));
            break;
        case WheelValueDialogFragment.TYPE_WEIGHT:
        	mWeight = value;
        	txvWeight.setText(value + " " + getString(R.string.cmn_weight));
            break;
        case WheelValueDialogFragment.TYPE_BLOODTYPE:
        	mBloodType = value;
        	if (0 == value) {
        		txvBloodType.setText(R.string.cmn_o_type);
        	} else if (1 == value) {
        		txvBloodType.setText(R.string.cmn_a_type);
        	} else if (2 == value) {
        		txvBloodType.setText(R.string.cmn_b_type);
        	} else if (3 == value) {
        		txvBloodType.setText(R.string.cmn_ab_type);
        	} else {
        		txvBloodType.setText(R.string.cmn_others_type);
        	}
            break;
        default:
            break;
        }
    }
}
