/*
 * Shows a single-wheel value picker as an overlay inside its container, using the same slide and
 * fade show and hide as the date picker. initVars fills the wheel according to mValueType: a
 * two-label list, a numeric range from the min to the max value with a unit label, or a five-label
 * list. The type, range and preselected index must be set before onCreateView, because initVars
 * reads them only then. Each settled wheel change stores the selected item index in mValue and
 * passes it, with the type, to the listener.
 */
package com.zendeno.gyroboard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.OnWheelScrollListener;
import spinnerwheel.WheelVerticalView;
import spinnerwheel.adapters.ArrayWheelAdapter;
import spinnerwheel.adapters.NumericWheelAdapter;

public class WheelValueDialogFragment extends Fragment {

	/**
	 * These constants select which branch of initVars builds the wheel content.
	 */
	public static final int TYPE_SEX = 0;
	public static final int TYPE_HEIGHT = 1;
	public static final int TYPE_WEIGHT = 2;
	public static final int TYPE_BLOODTYPE = 3;
	public static final int TYPE_PEDO = 4;
	public static final int TYPE_DURATION = 5;
	/**
	 * onValueChanged reports the type constant and the selected item
	 * index.
	 */
	public interface WheelValueListener {
		public void onValueChanged(int valueType, int value);
	}

	/**
	 * Is also told when the slide-down hide animation ends, but only when the hide did not come
	 * from the back key.
	 */
	public interface ExWheelValueListener extends WheelValueListener {
		public void onAfterHideDialog();
	}

	private WheelValueListener mWheelValueListener = null;
	public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the container passed to onCreateView, and showDialog and hideDialog toggle that
	 * group's visibility.
	 */
	protected View m_lnlAll;
	protected LinearLayout m_lnlMain;
	LinearLayout lnlBackground;

	String mId = "";

	/** 현재 세팅가능한 값의 범위를 저장하는 변수 */
	private int iCurrentMaxValue = 1;
	/**
	 * The default range 0..1 applies unless setMinValue and setMaxValue run before initVars builds
	 * a numeric wheel.
	 */
	private int iCurrentMinValue = 0;

	TextView txvCancel;
	private TextView txvUnit;

	/** 휠에서 선택한 값을 저장하는 변수 */
	int mValue;

	private WheelVerticalView wvValue;
	
	private int iOutOfDateToast = R.string.tos_date_out_range_week;
	private int iBeforeDateToast = R.string.tos_date_out_range_week;

	/** 초기 valueType을 정해줌 */
	int mValueType;

	/** 스크롤 중이 아닐 때 휠 값이 바뀌면 값을 갱신하는 리스너 */
	private OnWheelChangedListener mValueWheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// During a drag, the update waits for onScrollingFinished instead of firing for every
			// passing item.
			if( !mIsValueScrolled ) {
				updateValue();
			}
		}
	};

	private boolean mIsValueScrolled;

	/** 휠의 스크롤이 끝나고나서 바뀐 값을 가져오는 리스너 */
	private OnWheelScrollListener mValueScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(AbstractWheel wheel) {
			mIsValueScrolled = true;
		}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
			mIsValueScrolled = false;
			updateValue();
		}
	};
	private boolean mIsBackClicked;
	/**
	 * These copy the last values given to setMinValue and setMaxValue.
	 */
	int minValue, maxValue;
	
	private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The back key is consumed on both down and up, but the hide starts only on up.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Marks the hide as a back-key hide so that onAfterHideDialog is skipped.
					mIsBackClicked = true;
					hideDialog();
				}
				return true;
			}
			return false;
		}
	};

	public WheelValueListener getWheelValueListener() {
		return mWheelValueListener;
	}

	public void setWheelValueListener(WheelValueListener wheelValueListener) {
		setWheelValueListener(wheelValueListener, true);
	}

	/**
	 * updateValue reads wvValue, so the update runs only once onCreateView has set it.
	 */
	public void setWheelValueListener(WheelValueListener wheelValueListener, boolean isNeedUpdate) {
		mWheelValueListener = wheelValueListener;
		if( isNeedUpdate && wvValue != null ) {
			updateValue();
		}
	}

	public int getSelectValue() {
		return mValue;
	}

	/**
	 * The title is passed in the arguments bundle under the key txvTitle.
	 */
	static WheelValueDialogFragment newInstance(String title) {
		WheelValueDialogFragment f = new WheelValueDialogFragment();

		Bundle args = new Bundle();
		args.putString("txvTitle", title);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    Animation fadein, fadeout, slideup, slidedown;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_dialog_wheel_value, container, false);

        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slidedown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the container once the slide-down ends, then notifies an extended listener
                // unless the back key started the hide.
                m_lnlAll.setVisibility(View.GONE);
                if( !mIsBackClicked && mWheelValueListener != null && mWheelValueListener instanceof ExWheelValueListener ) {
                    ((ExWheelValueListener)mWheelValueListener).onAfterHideDialog();
				}
            }
        });
        // Keeps each animation's final frame after it stops, without applying its first frame
        // early.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(false);
        slidedown.setFillBefore(false);
		m_lnlMain = (LinearLayout) v.findViewById(R.id.lnlMain);
		m_lnlMain.startAnimation(slideup);
		// A tap on the main panel starts the hide animation.
		m_lnlMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

		lnlBackground = (LinearLayout) v.findViewById(R.id.lnlBackground);
		lnlBackground.startAnimation(fadein);

		// txvUnit is looked up before initVars, which sets its text and visibility.
		txvUnit = (TextView) v.findViewById(R.id.txvUnit);

		initElement(savedInstanceState);

		wvValue = (WheelVerticalView) v.findViewById(R.id.wvValue);

		// add listeners
		wvValue.addChangingListener(mValueWheelListener);
		wvValue.addScrollingListener(mValueScrollListener);

		// Must follow the lookup of wvValue, because initVars reads it in every branch that builds
		// content.
		initVars();

		// showDialog and hideDialog dereference this, so the fragment needs a non-null container.
		m_lnlAll = container;
		return v;
	}

	protected void initElement(Bundle savedInstanceState) {

	}

	/**
	 * Returns false and starts no animation when the picker is already hidden.
	 */
	public boolean hideDialog() {
		boolean isVisible = m_lnlAll.isShown();
		if(isVisible) {
			lnlBackground.startAnimation(fadeout);
			m_lnlMain.startAnimation(slidedown);
		}

		return isVisible;
	}

	public void showDialog() {
		// Resets the back flag so the next ordinary hide reports onAfterHideDialog.
		mIsBackClicked = false;
        m_lnlAll.setVisibility(View.VISIBLE);
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideup);
		// The background takes focus so that its key listener receives the back key.
		lnlBackground.setFocusable(true);
		lnlBackground.setFocusableInTouchMode(true);
		lnlBackground.requestFocus();
		lnlBackground.setOnKeyListener(mBackKeyListener);
	}

	public void setValueType(int type) {
		mValueType = type;
	}

	/**
	 * Only stores the bound; an existing numeric wheel is not rebuilt with it.
	 */
	public void setMaxValue(int intValue) {
		maxValue = intValue;
		iCurrentMaxValue = maxValue;
	}

	public void setMinValue(int intValue) {
		minValue = intValue;
		iCurrentMinValue = minValue;
	}

	/**
	 * The value is an item index. Before the view exists it is only stored, and initVars selects
	 * it.
	 */
	public void setPreSelectValue(int intValue) {
		mValue = intValue;

		if ( wvValue != null ) {
			wvValue.setCurrentItem(mValue, false, false);
		}
	}

	/**
	 * Initializes value wheel according to the value type
	 */
	private void initVars() {
		switch (mValueType) {
		case TYPE_SEX:
			String[] sexs = new String[2];
			sexs[0] = getResources().getString(R.string.cmn_woman);
			sexs[1] = getResources().getString(R.string.cmn_man);

			ArrayWheelAdapter<String> adapterSex = new ArrayWheelAdapter<String>(getActivity(), sexs);
			adapterSex.setItemTextResource(R.id.text);
			adapterSex.setItemResource(R.layout.wheel_sex_item);

			wvValue.setViewAdapter(adapterSex);
	
			wvValue.setVisibleItems(2);
			wvValue.setShowAllItems(true);
	
			// mValue is the item index, so 0 selects the first label and 1 the second.
			wvValue.setCurrentItem(mValue);
			txvUnit.setVisibility(View.GONE);
			break;

		case TYPE_HEIGHT:
			{
				// Items count from iCurrentMinValue. With a range of 100..220, mValue 70 selects
				// the label 170.
				wvValue.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinValue, iCurrentMaxValue));
				wvValue.setVisibleItems(6);
				wvValue.setShowAllItems(true);

				wvValue.setCurrentItem(mValue);
				// The unit label is shown only for the numeric types; the list types hide it.
				txvUnit.setText(R.string.cmn_height);
				txvUnit.setVisibility(View.VISIBLE);
			}
			break;

		case TYPE_WEIGHT:
			{
				wvValue.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinValue, iCurrentMaxValue));
				wvValue.setVisibleItems(6);
				wvValue.setShowAllItems(true);

				wvValue.setCurrentItem(mValue);
				txvUnit.setText(R.string.cmn_weight);
				txvUnit.setVisibility(View.VISIBLE);
			}
			break;

		case TYPE_BLOODTYPE:
			String[] bloodtypes = new String[5];
			bloodtypes[0] = getResources().getString(R.string.cmn_o_type);
			bloodtypes[1] = getResources().getString(R.string.cmn_a_type);
			bloodtypes[2] = getResources().getString(R.string.cmn_b_type);
			bloodtypes[3] = getResources().getString(R.string.cmn_ab_type);
			bloodtypes[4] = getResources().getString(R.string.cmn_others_type);

			ArrayWheelAdapter<String> adapterBloodType = new ArrayWheelAdapter<String>(getActivity(), bloodtypes);
			adapterBloodType.setItemTextResource(R.id.text);
			adapterBloodType.setItemResource(R.layout.wheel_bloodtype_item);

			wvValue.setViewAdapter(adapterBloodType);
	
			// All five labels fit on screen at once.
			wvValue.setVisibleItems(5);
			wvValue.setShowAllItems(true);
	
			wvValue.setCurrentItem(mValue);
			txvUnit.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the selected value from the wheel and notifies the listener
	 */
	private void updateValue() {
		// This is the item index, not the displayed number. For a numeric wheel the shown value is
		// iCurrentMinValue plus this index.
		int value = wvValue.getCurrentItem();

		// update value
		mValue = value;

		if( mWheelValueListener != null ) {
			// Nothing is sent when no listener is set, but mValue is still updated.
			mWheelValueListener.onValueChanged(mValueType, mValue);
		}
	}
}
