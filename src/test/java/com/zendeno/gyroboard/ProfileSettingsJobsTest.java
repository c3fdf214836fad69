/*
 * Walks the profile settings screen through each of its pickers and checks what is shown, what is
 * saved in preferences and what the backend ends up holding. Wheels are turned in code, and rulers
 * open as their own activities that the test builds from the started intents. The host draws no
 * frames, so frame runs the main looper and reports scrolls itself before a ruler's shown value is
 * read. The settings screen is paused while a ruler is open and resumed after it is destroyed,
 * matching the order a device uses. Further tests check the ruler's scroll-to-value mapping,
 * fragments configured before their views exist, and date clamping in the calendar.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import spinnerwheel.WheelVerticalView;

/** Profile settings: name, birthday wheels, blood type wheel, sex, weight and height rulers, saved and sent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest extends BackendTest {
    /**
     * The fixed US locale keeps the digits and the pattern independent of the host's default
     * locale.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Application app = RuntimeEnvironment.getApplication();

    /** Turns a wheel to an item the way a fling does: one scroll that ends on it. */
    private static void turn(Activity screen, int container, int wheel, int item) {
        ((WheelVerticalView) screen.findViewById(container).findViewById(wheel)).setCurrentItem(item, true, true);
    }

    /**
     * Robolectric's main looper is paused, so this advances its clock and runs every task and
     * animation step due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, then tells the tree's scroll listeners of the scroll as a device's draw
     * pass does (the host draws no frames, so it never does it itself).
     */
    static void frame(View view) {
        // 100 ms lets the layout and any posted measuring run before the scroll is reported.
        idle(100);
        // dispatchOnScrollChanged is not public API, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pressing back closes the open picker first (after its slide-down), then leaves the screen. */
    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One second covers the picker's slide-down animation before the next step.
        idle(1000);
    }

    private ActivityController<SettingProfileActivity> openSettings() throws Exception {
        // A logged-in account makes MainActivity show the main screen with its navigation header
        // instead of the login screen.
        AppTestSupport.logInSeededAccount(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.lnlHeaderLayout).performClick();
        // Robolectric records started activities without launching them, so the test builds the
        // settings screen from the captured intent.
        Intent intent = AppTestSupport.nextStarted(main);
        assertEquals(SettingProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingProfileActivity.class, intent).setup();
    }

    /** Opens the ruler screen the row starts, lets it measure, scrolls it, and leaves it (pause saves). */
    private static String ruler(ActivityController<SettingProfileActivity> settings, Class<? extends Activity> type, int row, int scroll) throws Exception {
        settings.get().findViewById(row).performClick();
        Intent intent = AppTestSupport.nextStarted(settings.get());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing the settings screen here and resuming it after the ruler is destroyed follows
        // the device order, so the resumed screen shows the value the ruler saved when it paused.
        settings.pause();
        ActivityController<? extends Activity> ruler = Robolectric.buildActivity(type, intent).setup();
        View rule = ruler.get().findViewById(R.id.scvRule);
        // The first frame lets the ruler measure and scroll to the stored value before the test
        // moves it.
        frame(rule);
        // The weight ruler scrolls horizontally and the height ruler vertically; the other axis
        // gets 0.
        rule.scrollTo(rule instanceof HorizontalScrollView ? scroll : 0, rule instanceof ScrollView ? scroll : 0);
        // The second frame reports the new offset, so the text below shows the value for it.
        frame(rule);
        String shown = text(ruler.get(), type == SetWeightActivity.class ? R.id.txtWeight : R.id.txtHeight);
        ruler.get().findViewById(R.id.imvCancel).performClick();
        // Pausing is what saves the value; stop and destroy then end the ruler's lifecycle before
        // the settings screen resumes.
        ruler.pause().stop().destroy();
        settings.resume();
        return shown;
    }

    @Test
    public void profileChoicesAreShownSavedAndSent() throws Exception {
        // Sex starts at 0, shown as woman, so the later switch to man and the saved value 1 prove
        // a change.
        Prefs.savePreference(app, "profile_sex", 0);
        ActivityController<SettingProfileActivity> controller = openSettings();
        SettingProfileActivity screen = controller.get();
        assertEquals("Avery", text(screen, R.id.txvName));

        screen.findViewById(R.id.lnlBirthDay).performClick();
        // The wheel items are offsets: year 95 is 1995 on a wheel starting at 1900, month 5 is
        // June with months counted from 0, and day 19 is the 20th.
        turn(screen, R.id.ShowCalendarFragment, R.id.wvYear, 95);
        turn(screen, R.id.ShowCalendarFragment, R.id.wvMonth, 5);
        turn(screen, R.id.ShowCalendarFragment, R.id.wvDay, 19);
        Calendar june20 = Calendar.getInstance();
        june20.set(1995, Calendar.JUNE, 20);
        // The expected text uses the same formatter and style the screen uses, so the check does
        // not depend on the locale.
        assertEquals(Utility.TimeToString(screen, 7, june20.getTimeInMillis()), text(screen, R.id.txvBirthDay));
        back(screen);

        screen.findViewById(R.id.lnlBloodType).performClick();
        // Item 2 is B type, and it is saved as 2.
        turn(screen, R.id.ShowBloodTypeFragment, R.id.wvValue, 2);
        assertEquals(app.getString(R.string.cmn_b_type), text(screen, R.id.txvBloodType));
        back(screen);

        assertEquals(app.getString(R.string.cmn_woman), text(screen, R.id.txvSex));
        screen.findViewById(R.id.lnlSex).performClick();
        Intent sex = AppTestSupport.nextStarted(screen);
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class, sex).setup().get();
        gender.findViewById(R.id.lnlMale).performClick();
        gender.findViewById(R.id.imvCancel).performClick();
        // Results are not passed between activities built on their own, so the gender screen's
        // result is handed to the settings screen by hand.
        shadowOf(screen).receiveResult(sex, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals(app.getString(R.string.cmn_man), text(screen, R.id.txvSex));

        // Per the formula below, 800 px gives 227 * 800 / 3200 + 13 = 69.75, rounded to 70.
        assertEquals("70", ruler(controller, SetWeightActivity.class, R.id.lnlWeight, 800));
        assertEquals("70 " + app.getString(R.string.cmn_weight), text(screen, R.id.txvWeight));
        // 800 px gives 212.2 - 47.15 - 2.1 = 162.95, shown as 162, so the height drops its
        // fraction.
        assertEquals("162", ruler(controller, SetHeightActivity.class, R.id.lnlHeight, 800));
        assertEquals("162 " + app.getString(R.string.cmn_height), text(screen, R.id.txvHeight));

        // With no picker open, back leaves the screen.
        back(screen);
        assertTrue(screen.isFinishing());
        assertEquals(1, Prefs.getPreferenceLong(app, "profile_sex"));
        assertEquals(70, Prefs.getPreferenceLong(app, "profile_weight"));
        assertEquals(162, Prefs.getPreferenceLong(app, "profile_height"));
        assertEquals(2, Prefs.getPreferenceLong(app, "profile_bloodtype"));
        assertEquals("1995-06-20", DAY.format(Prefs.getPreferenceLong(app, "profile_birthday")));
        // The profile upload is asynchronous, so the backend is polled until it holds weight 70;
        // the lambda cannot throw checked exceptions, so they are wrapped.
        AppTestSupport.idleUntil(() -> {
            try {
                return DeviceJobsTest.ask("requestGetProfile", new JsonObject()).getAsJsonObject("data_content").get("weight").getAsInt() == 70;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once the weight has arrived, the other fields are checked in a single read.
        JsonObject profile = DeviceJobsTest.ask("requestGetProfile", new JsonObject()).getAsJsonObject("data_content");
        assertEquals(162, profile.get("height").getAsInt());
        assertEquals(1, profile.get("sex").getAsInt());
        assertEquals("1995-06-20", profile.get("birthday").getAsString());
    }

    /** Opens a ruler on a stored value: its scroll offset and shown value, then the values shown at two offsets. */
    private static void checkRuler(Class<? extends Activity> type, String key, int stored, int offset, int[] scrolls, String[] shown) {
        // The preference is written before the ruler is built, so the ruler starts from this
        // value.
        Prefs.savePreference(RuntimeEnvironment.getApplication(), key, stored);
        Activity ruler = Robolectric.buildActivity(type).setup().get();
        View rule = ruler.findViewById(R.id.scvRule);
        int text = type == SetWeightActivity.class ? R.id.txtWeight : R.id.txtHeight;
        frame(rule);
        // Only one axis is ever scrolled, so the sum is that axis's offset.
        assertEquals(offset, rule.getScrollX() + rule.getScrollY());
        assertEquals(String.valueOf(stored), text(ruler, text));
        for (int i = 0; i < scrolls.length; i++) {
            // Each later offset is applied on the ruler's own axis.
            rule.scrollTo(type == SetWeightActivity.class ? scrolls[i] : 0, type == SetWeightActivity.class ? 0 : scrolls[i]);
            frame(rule);
            assertEquals(shown[i], text(ruler, text));
        }
    }

    @Test
    public void rulersMapScrollToValueBothWays() {
        // four 800 px ruler parts: weight = 227 * x / 3200 + 13 (rounded), height = 212.2 - 188.6 * y / 3200 - 2.1
        checkRuler(SetWeightActivity.class, "profile_weight", 60, 662, new int[]{0, 1600}, new String[]{"13", "127"});
        // Height 168 inverts to (212.2 - 2.1 - 168) * 3200 / 188.6 = 714.3, so offset 714; offset
        // 0 gives 210.1, shown as 210, and 1600 gives 115.8, shown as 115.
        checkRuler(SetHeightActivity.class, "profile_height", 168, 714, new int[]{0, 1600}, new String[]{"210", "115"});
    }

    /** Listener, preselection and first year given before the wheels' views exist take effect when they are built. */
    @Test
    public void wheelsTakeWhatTheyAreGivenBeforeTheirViews() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        SettingProfileActivity screen = Robolectric.buildActivity(SettingProfileActivity.class).setup().get();
        WheelValueDialogFragment bloodType = new WheelValueDialogFragment();
        bloodType.setValueType(WheelValueDialogFragment.TYPE_BLOODTYPE);
        bloodType.setPreSelectValue(3);
        bloodType.setWheelValueListener(screen);
        WheelCalendarDialogFragment calendar = new WheelCalendarDialogFragment();
        Calendar min = Calendar.getInstance();
        min.set(2000, Calendar.JANUARY, 1);
        calendar.setMinDate(min);
        Calendar pick = Calendar.getInstance();
        pick.set(2010, Calendar.MAY, 5);
        calendar.setPreSelectDate(pick);
        calendar.setWheelCalendarListener(screen);
        // commitNow creates the fragments' views at once, so the values set above must already be
        // in effect for the checks that follow.
        screen.getFragmentManager().beginTransaction().add(R.id.ShowBloodTypeFragment, bloodType)
                .add(R.id.ShowCalendarFragment, calendar).commitNow();

        // The preselected value 3 becomes the wheel's current item when the view is built.
        assertEquals(3, ((WheelVerticalView) bloodType.getView().findViewById(R.id.wvValue)).getCurrentItem());
        // The listener was set before the views existed, yet the screen still received the AB type
        // choice.
        assertEquals(app.getString(R.string.cmn_ab_type), text(screen, R.id.txvBloodType));
        ((WheelVerticalView) calendar.getView().findViewById(R.id.wvDay)).setCurrentItem(5);
        // Day item 5 is the 6th, while the preselected year and month stay.
        assertEquals("2010-05-06", DAY.format(calendar.getSelectDate().getTime()));
    }

    @Test
    public void calendarFollowsMonthLengthAndClampsToItsRange() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        // A stored birthday gives the screen's calendar a starting date.
        Prefs.savePreference(app, "profile_birthday", DAY.parse("1995-06-20").getTime());
        SettingProfileActivity screen = Robolectric.buildActivity(SettingProfileActivity.class).setup().get();
        WheelCalendarDialogFragment calendar = (WheelCalendarDialogFragment) screen.getFragmentManager().findFragmentById(R.id.ShowCalendarFragment);
        WheelVerticalView days = screen.findViewById(R.id.wvDay);
        calendar.setPreSelectDate(new Calendar.Builder().setDate(2023, Calendar.JULY, 20).build());
        // July gives the day wheel 31 items.
        assertEquals(31, days.getViewAdapter().getItemsCount());
        Calendar start = Calendar.getInstance();
        // Starting on March 31 at midnight makes the month change below clamp the day.
        start.set(2023, Calendar.MARCH, 31, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        calendar.setPreSelectDate(start);
        calendar.setWheelCalendarListener(screen);
        // only the calendar's own toasts count from here (a late answer of an earlier test may toast)
        ShadowToast.reset();

        // Traced in order: February cuts the 31st to the 28th; year 124 (2024) keeps the 28th but
        // gives 29 days; day item 28 picks the 29th; year 123 (2023) cuts it back to the 28th;
        // January keeps the 28th and gives 31 days.
        int[][] turns = {{R.id.wvMonth, 1}, {R.id.wvYear, 124}, {R.id.wvDay, 28}, {R.id.wvYear, 123}, {R.id.wvMonth, 0}};
        String[] dates = {"2023-02-28", "2024-02-28", "2024-02-29", "2023-02-28", "2023-01-28"};
        int[] lengths = {28, 29, 29, 28, 31};
        for (int i = 0; i < turns.length; i++) {
            turn(screen, R.id.ShowCalendarFragment, turns[i][0], turns[i][1]);
            assertEquals(dates[i], DAY.format(calendar.getSelectDate().getTime()));
            assertEquals(lengths[i], days.getViewAdapter().getItemsCount());
        }
        // None of these turns leaves the range, so no toast appears; a failure message shows the
        // last toast's text.
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 0, ShadowToast.shownToastCount());

        // 1900-01-01 at midnight is before the earliest date (that day at the time the screen opened)
        turn(screen, R.id.ShowCalendarFragment, R.id.wvYear, 0);
        turn(screen, R.id.ShowCalendarFragment, R.id.wvDay, 0);
        assertEquals("1900-01-01", DAY.format(calendar.getSelectDate().getTime()));
        Calendar midnight = (Calendar) start.clone();
        midnight.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The earliest date carries the time of day the screen opened, so the clamped selection is
        // later than midnight.
        assertTrue(calendar.getSelectDate().getTimeInMillis() > midnight.getTimeInMillis());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.tos_date_out_range_week), ShadowToast.getTextOfLatestToast());

        // the latest date is the time the screen opened
        Calendar later = Calendar.getInstance();
        // An hour ahead is past the latest allowed date.
        later.add(Calendar.HOUR_OF_DAY, 1);
        calendar.setPreSelectDate(later);
        calendar.setWheelCalendarListener(screen);
        // Setting the listener after the preselect clamps the date back to no later than now and
        // shows a second toast.
        assertTrue(calendar.getSelectDate().getTimeInMillis() <= System.currentTimeMillis());
        assertEquals(2, ShadowToast.shownToastCount());
        // The clamped date, not the requested one, reaches the birthday row.
        assertEquals(Utility.TimeToString(screen, 7, calendar.getSelectDate().getTimeInMillis()), text(screen, R.id.txvBirthDay));
    }
}
