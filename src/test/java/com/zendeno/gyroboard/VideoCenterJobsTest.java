/*
 * Drives the video center as the game center tests do, from the main screen's tile through its
 * category menu, list, player and detail screen. The first test waits for both lists to fill from
 * the backend, filters by Yoga, opens the player in landscape and checks the video address, then
 * opens a detail screen with given values through the unwrapped adapter. The second test seeds
 * stored types, stops the backend and checks that the menu fills from storage while the video list
 * stays without an adapter.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.zendeno.gyroboard.videocenter.VideoCenterActivity;
import com.zendeno.gyroboard.videocenter.VideoCenterAdapter;
import com.zendeno.gyroboard.videocenter.VideoInfoActivity;
import com.zendeno.gyroboard.videocenter.VideoPlayerActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.VideoTypeData2;
import com.zendeno.gyroboardlib.model.VideoTypeData2Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The video center: categories, list, filter, player; the video detail screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCenterJobsTest extends ContentJobsBase {

    @Test
    public void videoCenterListsFiltersPlaysAndShowsAVideo() throws Exception {
        MainActivity main = mainScreen();
        tapText(main, R.string.workout);
        VideoCenterActivity center = opened(main, VideoCenterActivity.class);
        ListView list = center.findViewById(R.id.activity_googlecards_listview);
        ListView menu = center.findViewById(R.id.lsvVideoType);
        // Both the list adapter and all three menu entries must be present before the assertions
        // read them.
        waitFor(() -> list.getAdapter() != null && menu.getAdapter().getCount() == 3);
        // The video menu holds only the backend's categories, with no fixed leading entries.
        assertEquals(Arrays.asList("Yoga", "Core training", "Kids"), texts(menu, R.id.txvVideoName1));
        // Five videos over two cards per row fill three rows, the last with one card.
        assertEquals(Arrays.asList("Morning yoga", "Plank on the board", "Jump and land", "Balance poses", "Seated twist"),
                shown(list, R.id.txvVideoName1, R.id.txvVideoName2));

        chooseEntry(center, R.id.lsvVideoType, R.id.txvVideoName1, "Yoga");
        // Yoga keeps the first and fourth videos.
        assertEquals(Arrays.asList("Morning yoga", "Balance poses"), shown(list, R.id.txvVideoName1, R.id.txvVideoName2));
        // The second card of row 0 is Balance poses, whose file the player must load.
        row(list, 0).findViewById(R.id.lnlVideoImage2).performClick();
        // The landscape qualifier is set before the player is built, so the player is created in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayerActivity player = opened(center, VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoplayeractivity_content_videoview);
        // The address is the backend's base URL plus the file path, so the player streams from
        // that backend.
        assertEquals(backend.url() + "/files/video-yoga-balance.mp4", shadowOf(video).getVideoURIString());

        // The list's adapter is an animation decorator, so it is unwrapped to reach the adapter
        // that opens details.
        VideoCenterAdapter adapter = (VideoCenterAdapter) ((BaseAdapterDecorator) list.getAdapter()).getDecoratedBaseAdapter();
        // The arguments go in this order: id, name, rating, an unused 0, download count, size in
        // MB, intro and picture URL.
        adapter.openVideoDetailActivity("V004", "Balance poses", 4f, 0, 2450, 12, "Tree and warrior poses on the board.",
                backend.url() + "/files/video-yoga-balance.png");
        VideoInfoActivity info = opened(center, VideoInfoActivity.class);
        assertEquals("Balance poses", text(info, R.id.txtLabel));
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.rtbRatingBar)).getRating(), 0f);
        assertEquals("2450", text(info, R.id.txvDownloadTimes));
        // The size 12 shows with one decimal, unlike the game detail's two.
        assertEquals("12.0MB", text(info, R.id.txvFileSize));
        assertEquals("Tree and warrior poses on the board.", text(info, R.id.txvVideoIntro));
        // The picture loads from the URL asynchronously, so the test polls for its drawable.
        waitFor(() -> ((ImageView) info.findViewById(R.id.imvVideoPicture)).getDrawable() != null);
    }

    /** Stored video types named in another language only, in plain text or not at all; no server, so no list to filter. */
    @Test
    public void storedTypesShowWithoutTheServerAndAFilterWaitsForTheList() throws Exception {
        VideoTypeData2Dao types = AppController.getInstance().getDaoSession().getVideoTypeData2Dao();
        // The names cover three cases: a JSON object with one numeric key, plain text, and null.
        types.insertOrReplace(new VideoTypeData2("VC-DANCE", "{\"2052\":\"舞蹈\"}"));
        types.insertOrReplace(new VideoTypeData2("VC-STRETCH", "Stretch and relax"));
        types.insertOrReplace(new VideoTypeData2("VC-NONE", null));
        // With the backend stopped, only the stored rows can fill the menu.
        backend.stop();
        VideoCenterActivity center = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        waitFor(ContentJobsBase::networkIdle);
        // The JSON name shows its only value and the null name shows as an empty string.
        assertEquals("[舞蹈, Stretch and relax, ]", texts(center.findViewById(R.id.lsvVideoType), R.id.txvVideoName1).toString());
        chooseEntry(center, R.id.lsvVideoType, R.id.txvVideoName1, "Stretch and relax");
        // No video list has loaded, so choosing a type leaves the list without an adapter instead
        // of filtering.
        assertNull(((ListView) center.findViewById(R.id.activity_googlecards_listview)).getAdapter());
    }
}
