package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zendeno.gyroboard.gamecenter.GameCenterActivity;
import com.zendeno.gyroboard.gamecenter.GameInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        waitFor(() -> list.getAdapter() != null && menu.getAdapter().getCount() == 7);
        assertEquals(Arrays.asList("Snow Slope", "River Rapids", "Sky Glider", "Maze Roll", "Balance Tower", "Street Rider"),
                shown(list, R.id.txvGameName1, R.id.txvGameName2));
        assertEquals(Arrays.asList("Mine", "All", "Latest", "Racing", "Sports", "Puzzle", "Arcade"), texts(menu, R.id.txvGameName1));
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.imvGameImage2)).getDrawable() != null);

        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "Puzzle");
        assertEquals(Arrays.asList("Maze Roll", "Balance Tower"), shown(list, R.id.txvGameName1, R.id.txvGameName2));
        chooseEntry(center, R.id.lsvGameType, R.id.txvGameName1, "All");
        assertEquals(6, shown(list, R.id.txvGameName1, R.id.txvGameName2).size());

        row(list, 0).findViewById(R.id.lnlGameImage1).performClick();
        GameInfoActivity info = opened(center, GameInfoActivity.class);
        assertEquals("Snow Slope", text(info, R.id.txtLabel));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rtbRatingBar)).getRating(), 0f);
        assertEquals("Sports", text(info, R.id.txvGameType));
        assertEquals("1520", text(info, R.id.txvDownloadTimes));
        assertEquals("50.00MB", text(info, R.id.txvFileSize));
        assertEquals("Lean to carve down the mountain.", text(info, R.id.txvGameIntro));
        ImageView picture = info.findViewById(R.id.imvGamePicture);
        waitFor(() -> picture.getDrawable() != null);
    }
}
