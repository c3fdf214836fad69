/*
 * Drives the game center through its real screens, from the main screen's tile to a game's detail
 * screen. The first test waits for the game list and the category menu to fill from the backend,
 * checks the names shown, filters by two categories and opens two games' details from different
 * cards. The second test seeds three stored categories, stops the backend and checks that the menu
 * still fills from storage while the game list stays empty. It then starts a detail screen
 * straight from an adapter to check that a category code resolves to its stored name.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zendeno.gyroboard.gamecenter.GameCenterActivity;
import com.zendeno.gyroboard.gamecenter.GameCenterAdapter;
import com.zendeno.gyroboard.gamecenter.GameInfoActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.GameTypeData2Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The game center: categories in the right menu, the game list, a category, the game's detail. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest extends ContentJobsBase {

    @Test
    public void gameCenterListsFiltersAndOpensAGame() throws Exception {
        MainActivity main = mainScreen();
        tapText(main, R.string.game_center);
        GameCenterActivity center = opened(main, GameCenterActivity.class);
        ListView list = center.findViewById(R.id.activity_googlecards_listview);
        ListView menu = center.findViewById(R.id.lsvGameType);
        // Both conditions are needed: an adapter on the game list does not mean the menu already
        // holds all seven entries, and the assertions below read both.
        waitFor(() -> list.getAdapter() != null && menu.getAdapter().getCount() == 7);
        // Each list row shows two game cards, so shown reads both name fields row by row; six
        // games fill three rows.
        assertEquals(Arrays.asList("Snow Slope", "River Rapids", "Sky Glider", "Maze Roll", "Balance Tower", "Street Rider"),
                shown(list, R.id.txvGameName1, R.id.txvGameName2));
        // Mine, All and Latest come ahead of the four categories taken from the backend.
        assertEquals(Arrays.asList("Mine", "All", "Latest", "Racing", "Sports", "Puzzle", "Arcade"), texts(menu, R.id.txvGameName1));
        // Card images load after the rows are shown, so the test polls until the first row's
        // second picture has a drawable.
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.imvGameImage2)).getDrawable() != null);

        // Puzzle keeps two of the six games, Maze Roll and Balance Tower.
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "Puzzle");
        assertEquals(Arrays.asList("Maze Roll", "Balance Tower"), shown(list, R.id.txvGameName1, R.id.txvGameName2));
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "All");
        assertEquals(6, shown(list, R.id.txvGameName1, R.id.txvGameName2).size());

        // The first card of row 0 is the first game, Snow Slope.
        row(list, 0).findViewById(R.id.lnlGameImage1).performClick();
        GameInfoActivity info = opened(center, GameInfoActivity.class);
        assertEquals("Snow Slope", text(info, R.id.txtLabel));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rtbRatingBar)).getRating(), 0f);
        assertEquals("Sports", text(info, R.id.txvGameType));
        // The download count shows as a plain integer, and the 50 MB size shows with two decimals.
        assertEquals("1520", text(info, R.id.txvDownloadTimes));
        assertEquals("50.00MB", text(info, R.id.txvFileSize));
        assertEquals("Lean to carve down the mountain.", text(info, R.id.txvGameIntro));
        ImageView picture = info.findViewById(R.id.imvGamePicture);
        waitFor(() -> picture.getDrawable() != null);

        // With two cards per row, the second card of row 2 is the sixth game, Street Rider, whose
        // intro is checked.
        row(list, 2).findViewById(R.id.lnlGameImage2).performClick();
        assertEquals("Ride through the city at full speed.", text(opened(center, GameInfoActivity.class), R.id.txvGameIntro));
    }

    /** Stored categories named in another language only, in plain text or not at all; no server, so no list to filter. */
    @Test
    public void storedCategoriesShowWithoutTheServerAndAFilterWaitsForTheList() throws Exception {
        GameTypeData2Dao types = AppController.getInstance().getDaoSession().getGameTypeData2Dao();
        // The stored names take three forms: a JSON object with one numeric key, plain text, and
        // null.
        types.insertOrReplace(new GameTypeData2("GC-BOARD", 1, "{\"1028\":\"棋盤\"}"));
        types.insertOrReplace(new GameTypeData2("GC-CLASSIC", 1, "Board classics"));
        types.insertOrReplace(new GameTypeData2("GC-NONE", 1, null));
        // With the backend stopped, only the rows stored above can fill the menu.
        backend.stop();
        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        waitFor(ContentJobsBase::networkIdle);
        // The menu holds only the three stored rows here, without Mine, All or Latest; the JSON
        // name shows its only value and the null name shows as an empty string.
        assertEquals("[棋盤, Board classics, ]", texts(center.findViewById(R.id.lsvGameType), R.id.txvGameName1).toString());
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "Board classics");
        // No game list has loaded, so choosing a category leaves the list without an adapter.
        assertNull(((ListView) center.findViewById(R.id.activity_googlecards_listview)).getAdapter());

        // An adapter over an empty list is enough to start the detail screen; only the type code
        // GC-BOARD matters, and it is looked up among the stored categories.
        new GameCenterAdapter(center, R.layout.listitem_game_center, new ArrayList<>())
                .openGameDetailActivity("", "", 0f, "GC-BOARD", 0, 0, "", null);
        assertEquals("棋盤", text(opened(center, GameInfoActivity.class), R.id.txvGameType));
    }
}
