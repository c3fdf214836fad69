/*
 * Shows a year/month/day wheel picker as an overlay inside the container it is inflated into: the
 * panel slides up and the background fades in, and both animate away on hide. onCreate fills in
 * default date bounds, onCreateView builds the wheels, and initVars loads them from mCalendar.
 * Each settled wheel change runs updateDate, which resizes the day wheel for the chosen month,
 * clamps the date to minDate..maxDate and reports it to the listener. The year wheel's items are
 * offsets from iCurrentMinYear, so bounds set after the wheels exist do not change the wheel's
 * range until initVars runs again.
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
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.OnWheelScrollListener;
import spinnerwheel.WheelVerticalView;
import spinnerwheel.adapters.NumericWheelAdapter;

public class WheelCalendarDialogFragment extends Fragment {

	/**
	 * Receives the clamped date each time updateDate runs, including when a listener is set after
	 * the wheels exist.
	 */
	public interface WheelCalendarListener {
		public void onDateChanged(Date date);
	}

	/**
	 * Is also told when the slide-down hide animation ends, but only when the hide did not come
	 * from the back key.
	 */
	public interface ExWheelCalendarListener extends WheelCalendarListener {
		public void onAfterHideDialog();
	}

	private WheelCalendarListener mWheelCalendarListener = null;
	public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the container passed to onCreateView, so show and hide toggle the visibility of that
	 * parent group rather than the inflated layout.
	 */
	protected View m_lnlAll;
	protected LinearLayout m_lnlMain;
	LinearLayout lnlBackground;

	String mId = "";

	/** 선택 가능한 년도의 기본 범위를 선언 */
	private static int YEAR_MIN = 1900;
	private static int YEAR_MAX = 2050;

	/** 현재 세팅가능한 날짜범위의 년도를 저장하는 변수 */
	private int iCurrentMaxYear = YEAR_MAX;
	/**
	 * The year wheel starts at this year, so every conversion between year and wheel item
	 * subtracts or adds it.
	 */
	private int iCurrentMinYear = YEAR_MIN;
	/**
	 * The month wheel shows the labels 1..12, but its items are 0..11, which matches
	 * Calendar.MONTH.
	 */
	private int iCurrentMaxMonth = 12;
	private int iCurrentMinMonth = 1;
	/**
	 * First label on the day wheel; the day-to-item math (day - 1) relies on it being 1.
	 */
	private int iCurrentMinDay = 1;

	TextView txvCancel;

	/** 휠에서 선택할 수 있는 가장 큰날 */
	private Calendar maxDate = null;

	/** 휠에서 선택할 수 있는 가장 첫날 */
	private Calendar minDate = null;

	/** 휠에서 선택한날짜를 저장하는 변수 */
	private Calendar mCalendar;

	/**
	 * These stay null until onCreateView runs, which is why the setters check wvYear before
	 * touching the wheels.
	 */
	private WheelVerticalView wvYear, wvMonth, wvDay;
	
	private int iOutOfDateToast = R.string.tos_date_out_range_week;
	private int iBeforeDateToast = R.string.tos_date_out_range_week;

	/** 스크롤 중이 아닐 때 휠 값이 바뀌면 날짜를 갱신하는 리스너 */
	private OnWheelChangedListener mDateWheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// During a drag, mIsDateScrolled is true, so the update waits for onScrollingFinished
			// instead of firing for every intermediate item.
			if( !mIsDateScrolled ) {
				updateDate();
			}
		}
	};

	private boolean mIsDateScrolled;

	/** 휠의 스크롤이 끝나고나서 바뀐 날짜를 가져오는 리스너 */
	private OnWheelScrollListener mDateScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(AbstractWheel wheel) {
			mIsDateScrolled = true;
		}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
			mIsDateScrolled = false;
			updateDate();
		}
	};
	private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The back key is consumed on both down and up, but the hide starts only on up, so one
			// press hides once.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Marks this hide as a back-key hide so that onAnimationEnd skips
					// onAfterHideDialog.
					mIsBackClicked = true;
					hideDialog();
				}
				return true;
			}
			return false;
		}
	};
	private boolean mIsBackClicked;

	public WheelCalendarListener getWheelCalendarListener() {
		return mWheelCalendarListener;
	}

	public void setWheelCalendarListener(WheelCalendarListener wheelCalendarListener) {
		setWheelCalendarListener(wheelCalendarListener, true);
	}

	/**
	 * updateDate reads the wheels, so the update runs only once onCreateView has built them.
	 */
	public void setWheelCalendarListener(WheelCalendarListener wheelCalendarListener, boolean isNeedUpdate) {
		mWheelCalendarListener = wheelCalendarListener;
		if( isNeedUpdate && wvYear != null ) {
			updateDate();
		}
	}

	public Calendar getSelectDate() {
		return mCalendar;
	}

	/**
	 * The title is passed in the arguments bundle under the key txvTitle.
	 */
	static WheelCalendarDialogFragment newInstance(String title) {
		WheelCalendarDialogFragment f = new WheelCalendarDialogFragment();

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
		// Keeps any bound given by setMaxDate or setMinDate before onCreate; otherwise the bound
		// is Dec 31 of the max year (MONTH 11 is December) or Jan 1 of the min year, with the
		// current time of day.
		if (maxDate == null) {
			maxDate = Calendar.getInstance();
			maxDate.set(Calendar.YEAR, iCurrentMaxYear);
			maxDate.set(Calendar.MONTH, 11);
			maxDate.set(Calendar.DAY_OF_MONTH, 31);
		}
		if (minDate == null) {
			minDate = Calendar.getInstance();
			minDate.set(Calendar.YEAR, iCurrentMinYear);
			minDate.set(Calendar.MONTH, 0);
			minDate.set(Calendar.DAY_OF_MONTH, 1);
		}
	}
    Animation fadein, fadeout, slideup, slidedown;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_dialog_wheel_calendar, container, false);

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
                // The container is set to GONE only after the slide-down ends, so the closing
                // animation stays visible.
                m_lnlAll.setVisibility(View.GONE);
                if( !mIsBackClicked && mWheelCalendarListener != null && mWheelCalendarListener instanceof ExWheelCalendarListener ) {
                    ((ExWheelCalendarListener)mWheelCalendarListener).onAfterHideDialog();
				}
            }
        });
        // fillAfter keeps each animation's end state on screen once it stops, and
        // fillBefore(false) avoids applying the start state before the animation begins.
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
		// A tap on the main panel closes the picker the same way hideDialog does elsewhere.
		m_lnlMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

		lnlBackground = (LinearLayout) v.findViewById(R.id.lnlBackground);
		lnlBackground.startAnimation(fadein);

		// initElement is a hook for subclasses. It runs before the wheels are looked up and before
		// initVars.
		initElement(savedInstanceState);

		wvYear = (WheelVerticalView) v.findViewById(R.id.wvYear);
		wvMonth = (WheelVerticalView) v.findViewById(R.id.wvMonth);
		wvDay = (WheelVerticalView) v.findViewById(R.id.wvDay);

		// add listeners
		wvYear.addChangingListener(mDateWheelListener);
		wvYear.addScrollingListener(mDateScrollListener);
		wvMonth.addChangingListener(mDateWheelListener);
		wvMonth.addScrollingListener(mDateScrollListener);
		wvDay.addChangingListener(mDateWheelListener);
		wvDay.addScrollingListener(mDateScrollListener);

		// This must follow the findViewById calls, because initVars dereferences all three wheels.
		initVars();

		// hideDialog and showDialog dereference this field, so the fragment must be added with a
		// non-null container.
		m_lnlAll = container;
		return v;
	}

	protected void initElement(Bundle savedInstanceState) {

	}

	/**
	 * Returns whether the picker was showing. When it is already hidden, nothing is animated and
	 * the method returns false.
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
		// Clears the back flag so that the next non-back hide reports onAfterHideDialog again.
		mIsBackClicked = false;
		lnlBackground.startAnimation(fadein);
		m_lnlMain.startAnimation(slideup);
		m_lnlAll.setVisibility(View.VISIBLE);
		// The background takes focus so that mBackKeyListener receives the back key.
		lnlBackground.setFocusable(true);
		lnlBackground.setFocusableInTouchMode(true);
		lnlBackground.requestFocus();
		lnlBackground.setOnKeyListener(mBackKeyListener);
		
	}

	/**
	 * Only the stored bounds are reset here; the wheels keep their current range until initVars
	 * runs again.
	 */
	public void resetMaxMinDate() {
		iCurrentMaxYear = YEAR_MAX;
		maxDate = Calendar.getInstance();
		maxDate.set(Calendar.YEAR, iCurrentMaxYear);
		maxDate.set(Calendar.MONTH, 11);
		maxDate.set(Calendar.DAY_OF_MONTH, 31);

		iCurrentMinYear = YEAR_MIN;
		minDate = Calendar.getInstance();
		minDate.set(Calendar.YEAR, iCurrentMinYear);
		minDate.set(Calendar.MONTH, 0);
		minDate.set(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * The Calendar is stored as given, not copied, so later changes to it also move the bound. A
	 * null argument is ignored.
	 */
	public void setMaxDate(Calendar date) {
		if( date != null ) {
			maxDate = date;
			iCurrentMaxYear = date.get(Calendar.YEAR);
		}
	}

	public void setMinDate(Calendar date) {
		if( date != null ) {
			minDate = date;
			iCurrentMinYear = date.get(Calendar.YEAR);
		}
	}

	/**
	 * mCalendar becomes the caller's Calendar itself, so later wheel updates change the caller's
	 * object too.
	 */
	public void setPreSelectDate(Calendar date) {
		if( date != null ) {
			mCalendar = date;
			
			int year = mCalendar.get(Calendar.YEAR);
			int month = mCalendar.get(Calendar.MONTH);
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);

			if ( wvYear != null ) {
				// The item index counts from the year wheel's first year: with 1900, 2024 becomes
				// item 124.
				wvYear.setCurrentItem(year - iCurrentMinYear, false, false);
				wvMonth.setCurrentItem(month, false, false);
				
				// The day wheel is rebuilt to run from iCurrentMinDay up to the last day of the
				// preselected month. June 15 gives 01..30.
				int daysInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				if( daysInMonth != wvDay.getViewAdapter().getItemsCount()) {
					wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, daysInMonth, "%02d"));
				}
				// Items start at day 1, so day 15 becomes item 14.
				wvDay.setCurrentItem(day - 1);
			}
		}
	}

	/**
	 * Initializes wheel date picker
	 */
	private void initVars() {
		// With no preselected date, the wheels open on today.
		if( mCalendar == null ) {
			mCalendar = Calendar.getInstance();
		}

		// year
		wvYear.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinYear, iCurrentMaxYear));
		// Each wheel shows six rows.
		wvYear.setVisibleItems(6);
		wvYear.setShowAllItems(true);

		// month
		wvMonth.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinMonth, iCurrentMaxMonth, "%02d"));
		wvMonth.setVisibleItems(6);
		wvMonth.setShowAllItems(true);

		// day
		wvDay.setVisibleItems(6);
		wvDay.setShowAllItems(true);

		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		wvYear.setCurrentItem(year - iCurrentMinYear);
		wvMonth.setCurrentItem(month);
		{
			// The day is pinned to 1 so the month cannot spill over. For example, with day 31 and
			// February, the lenient calendar would land in March and report March's length.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, month);
			int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, daysInMonth, "%02d"));
		}
		// The day is converted to a zero-based item, matching the day adapter that starts at 1.
		wvDay.setCurrentItem(day - 1);
	}

	/**
	 * Updates the selected date from the wheels. Sets max day according to year/month
	 */
	private void updateDate() {
		// Item 124 of a wheel from 1900 gives year 2024. The month index is already zero-based
		// like Calendar.MONTH.
		int year = iCurrentMinYear + wvYear.getCurrentItem();
		int month = wvMonth.getCurrentItem();
		// Item 0 is day 1.
		int day = wvDay.getCurrentItem() + 1;

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The day wheel is rebuilt only when the month's length differs from the current item
		// count.
		if( wvDay.getViewAdapter() != null ) {
			if ( daysInMonth != wvDay.getViewAdapter().getItemsCount()) {
				wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, daysInMonth, "%02d"));
				// Example: Jan 31 changed to Feb 2024 gives 29 days, so the day drops from 31 to
				// 29 and the wheel moves to item 28.
				if( day > daysInMonth ) {
					day = daysInMonth;
					wvDay.setCurrentItem(day - 1);
				}
			}
		}

		// update date
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);

		// Full timestamps are compared, including the time of day held in mCalendar and in the
		// bounds. On overflow, mCalendar takes the bound's exact instant and a toast is shown.
		if (mCalendar.getTimeInMillis() > maxDate.getTimeInMillis() ) {
			mCalendar.setTimeInMillis(maxDate.getTimeInMillis());
			Toast.makeText(getActivity(),  iOutOfDateToast, Toast.LENGTH_SHORT).show();
		}
		// The min check runs after the max check, so if minDate were later than maxDate, the min
		// bound would win.
		if (mCalendar.getTimeInMillis() < minDate.getTimeInMillis() ) {
			mCalendar.setTimeInMillis(minDate.getTimeInMillis());
			Toast.makeText(getActivity(),  iBeforeDateToast, Toast.LENGTH_SHORT).show();
		}

		if( mWheelCalendarListener != null ) {
			// getTime gives the listener a new Date object, separate from mCalendar.
			mWheelCalendarListener.onDateChanged(mCalendar.getTime());
		}
	}
}
