/*
 * Checks the horizontal calories chart per game and how its date range buttons change the bars.
 * The bars helper rebuilds each bar as its x-axis label plus its calorie value, so one check
 * covers both the data and how the names are formatted. One test starts from today's bars, swaps
 * the game names in place and checks that picking the range already chosen starts no request. The
 * other steps through the week, month and season ranges and checks the totals each one adds up.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zendeno.gyroboardlib.model.CaloriesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The calories chart (HealthActivity) against the backend's play records of U1001. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest extends ContentJobsBase {

    /** Each bar as "label=calories", in x order. */
    private static List<String> bars(HorizontalBarChart chart) {
        List<String> out = new ArrayList<>();
        // Until the chart has data the list stays empty, so a waitFor can poll this before the
        // first answer arrives.
        if (chart.getData() != null) {
            IBarDataSet set = chart.getData().getDataSetByIndex(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                // The label comes from the x axis's own formatter, which maps the entry's x value
                // to a game name.
                out.add(chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis())
                        + "=" + set.getEntryForIndex(i).getY());
            }
        }
        return out;
    }

    private static void expectBars(HorizontalBarChart chart, String... expected) throws Exception {
        // Chart data arrives asynchronously, so the bars are polled until they match exactly,
        // order included.
        waitFor(() -> bars(chart).equals(Arrays.asList(expected)));
    }

    @Test
    public void caloriesChartShowsTodaysGamesAndTheSelectedRangeSendsNothing() throws Exception {
        MainActivity main = mainScreen();
        // The drawer item is only checked for the intent it starts; the screen itself is opened
        // through the live tile below.
        tapDrawer(main, R.id.nav_health);
        assertEquals(HealthActivity.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        tapText(main, R.string.gyro_live);
        HealthActivity health = opened(main, HealthActivity.class);

        HorizontalBarChart chart = health.findViewById(R.id.chart1);
        expectBars(chart, "Snow Slope=35.5", "River Rapids=20.0");
        // a plain name, even one that is no JSON, shows as it is; names without the phone's language show another
        List<CaloriesData> games = ReflectionHelpers.getField(health, "lstGames");
        games.get(0).setItem_name("Snow Slope, 2");
        games.get(1).setItem_name("{\"1028\":\"激流\"}");
        // Read right away with no wait: a plain name containing a comma still shows as it is, and
        // a JSON name shows its only value.
        assertEquals(Arrays.asList("Snow Slope, 2=35.5", "激流=20.0"), bars(chart));
        // The test waits for all requests to finish so that any request the day tap starts would
        // show up in networkIdle.
        waitFor(ContentJobsBase::networkIdle);
        // Day is the range already chosen, so tapping it again starts no request.
        health.findViewById(R.id.txvDay).performClick();
        assertTrue(networkIdle());
    }

    /** A range takes in the plays of its first day (today less 7, 30 or 90 days) and none before. */
    @Test
    public void reportDateRanges() throws Exception {
        MainActivity main = mainScreen();
        tapText(main, R.string.gyro_live);
        HealthActivity health = opened(main, HealthActivity.class);
        HorizontalBarChart chart = health.findViewById(R.id.chart1);
        expectBars(chart, "Snow Slope=35.5", "River Rapids=20.0");

        health.findViewById(R.id.txvWeek).performClick();
        // The week adds older plays: Snow Slope goes from 35.5 to 75.5, and Sky Glider and Maze
        // Roll appear.
        expectBars(chart, "Snow Slope=75.5", "River Rapids=20.0", "Sky Glider=1.0", "Maze Roll=12.5");
        health.findViewById(R.id.txvMonth).performClick();
        // The month raises River Rapids from 20 to 50 and Sky Glider from 1 to 7, and adds Balance
        // Tower.
        expectBars(chart, "Snow Slope=75.5", "River Rapids=50.0", "Sky Glider=7.0", "Maze Roll=12.5", "Balance Tower=25.0");
        health.findViewById(R.id.txvSeason).performClick();
        // The season only raises Sky Glider, from 7 to 81.
        expectBars(chart, "Snow Slope=75.5", "River Rapids=50.0", "Sky Glider=81.0", "Maze Roll=12.5", "Balance Tower=25.0");
        assertTrue(health.findViewById(R.id.txvSeason).isSelected());
    }
}
