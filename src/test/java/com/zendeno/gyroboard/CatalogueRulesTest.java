/*
 * Drives the game center, video center and health chart screens and checks what their lists show.
 * Helpers from ContentJobsBase wait for adapters, pick a menu entry by its text and read the names
 * shown in each row. loaded waits until both the item list and the category menu are filled. Each
 * row of an item list holds two items, so the row count is the item count divided by two and
 * rounded up. The last test changes the process-wide default locale, and restoreLocale puts it
 * back after every test.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zendeno.gyroboard.gamecenter.GameCenterActivity;
import com.zendeno.gyroboard.videocenter.VideoCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** The rules the game and video centers rest on: category filter, two items a row, localized names. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest extends ContentJobsBase {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static ListView loaded(android.app.Activity center, int menuId, int entries) throws Exception {
        ListView list = center.findViewById(R.id.activity_googlecards_listview);
        ListView menu = center.findViewById(menuId);
        // Waits for both the item list and the menu: 7 menu entries for games (three built-in
        // filters plus four categories) and 3 for videos.
        waitFor(() -> list.getAdapter() != null && menu.getAdapter().getCount() == entries);
        return list;
    }

    private static List<String> games(ListView list) {
        return shown(list, R.id.txvGameName1, R.id.txvGameName2);
    }

    @Test
    public void categoryFilterShowsOnlyItsItemsAndTheBuiltInFiltersShowAll() throws Exception {
        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        ListView list = loaded(center, R.id.lsvGameType, 7);
        String[][] cases = {
                {"Racing", "[River Rapids, Sky Glider, Street Rider]"}, {"Mine", null}, {"Sports", "[Snow Slope]"},
                {"Latest", null}};
        for (String[] c : cases) {
            chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, c[0]);
            if (c[1] == null) {
                assertEquals(c[0], 6, games(list).size());
            } else {
                assertEquals(c[0], c[1], games(list).toString());
            }
        }

        VideoCenterActivity videos = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        ListView videoList = loaded(videos, R.id.lsvVideoType, 3);
        String[][] videoCases = {{"Core training", "[Plank on the board, Seated twist]"}, {"Kids", "[Jump and land]"}};
        for (String[] c : videoCases) {
            chooseEntry(videos, R.id.lsvVideoType, R.id.txvVideoName1, c[0]);
            assertEquals(c[1], shown(videoList, R.id.txvVideoName1, R.id.txvVideoName2).toString());
        }
    }

    @Test
    public void twoItemsARowAndAnOddLastRowHalfEmpty() throws Exception {
        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        ListView list = loaded(center, R.id.lsvGameType, 7);
        // Six games at two a row make 3 rows, and the last row's second slot is in use.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.imvDownload2).getVisibility());
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "Racing");
        // Racing has three games, so there are 2 rows, with Street Rider alone on the second row
        // and its second slot hidden.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Street Rider", ((TextView) row(list, 1).findViewById(R.id.txvGameName1)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imvDownload2).getVisibility());
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "Arcade");
        // A category without games leaves zero rows.
        assertEquals(0, list.getAdapter().getCount());

        VideoCenterActivity videos = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        ListView videoList = loaded(videos, R.id.lsvVideoType, 3);
        // Three rows with an empty second name on the last row means five videos: 2 + 2 + 1.
        assertEquals(3, videoList.getAdapter().getCount());
        assertEquals("Seated twist", ((TextView) row(videoList, 2).findViewById(R.id.txvVideoName1)).getText().toString());
        assertEquals("", ((TextView) row(videoList, 2).findViewById(R.id.txvVideoName2)).getText().toString());
        assertEquals(View.GONE, row(videoList, 2).findViewById(R.id.imvDownload2).getVisibility());
    }

    /**
     * Names are JSON objects keyed by language id (zh_TW 1028, zh_CN 2052, else 1033; a script such as zh_TW_#Hant
     * changes nothing), an object without the id gives its first entry; a plain name stays as it is.
     */
    @Test
    public void localizedNamesFollowTheLocale() throws Exception {
        // The chart is built once, before the loop; its axis formatter still follows each new
        // default locale, so it reads the locale each time it is called.
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().get();
        HorizontalBarChart chart = health.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        Object[][] cases = {
                {Locale.TAIWAN, "[Mine, All, Latest, 競速, 運動, 益智, Arcade]", "滾球迷宮", "平衡體式", "激流泛舟"},
                {Locale.CHINA, "[Mine, All, Latest, 竞速, 运动, 益智, Arcade]", "滚球迷宫", "平衡体式", "激流泛舟"},
                {Locale.UK, "[Mine, All, Latest, Racing, Sports, Puzzle, Arcade]", "Maze Roll", "Balance poses", "River Rapids"}};
        for (Object[] c : cases) {
            // Set before the screens are built, since they read the locale while loading names.
            Locale.setDefault((Locale) c[0]);
            // Index 1 on the chart's x axis is River Rapids, a game whose name changes with the
            // locale.
            assertEquals(c[4], chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
            GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
            ListView list = loaded(center, R.id.lsvGameType, 7);
            assertEquals(c[1], texts(center.findViewById(R.id.lsvGameType), R.id.txvGameName1).toString());
            assertTrue(c[2] + " in " + games(list), games(list).contains(c[2]));
            VideoCenterActivity videos = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
            ListView videoList = loaded(videos, R.id.lsvVideoType, 3);
            assertTrue(shown(videoList, R.id.txvVideoName1, R.id.txvVideoName2).contains(c[3]));
            // "Jump and land" is the same in every locale, because it is a plain name rather than
            // a keyed object.
            assertTrue(shown(videoList, R.id.txvVideoName1, R.id.txvVideoName2).contains("Jump and land"));
        }
        // A Traditional Chinese tag that carries a script must give the same menu as
        // Locale.TAIWAN.
        Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"));
        GameCenterActivity hant = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        loaded(hant, R.id.lsvGameType, 7);
        assertEquals(cases[0][1], texts(hant.findViewById(R.id.lsvGameType), R.id.txvGameName1).toString());
    }
}
