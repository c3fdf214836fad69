/*
 * Tests download to a paired box from game and video rows and from their detail screens. Each
 * download tap opens a MaterialDialog, and confirm checks its sizes, taps OK and waits for the
 * toast. It then checks that the backend recorded exactly one new download naming the user, the
 * box and the item. The second test builds a purchased game row on its own and shows that tapping
 * download only toasts.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.zendeno.gyroboard.gamecenter.GameCenterActivity;
import com.zendeno.gyroboard.gamecenter.GameCenterAdapter;
import com.zendeno.gyroboard.gamecenter.GameInfoActivity;
import com.zendeno.gyroboard.materialdialogs.MaterialDialog;
import com.zendeno.gyroboard.videocenter.VideoCenterActivity;
import com.zendeno.gyroboard.videocenter.VideoCenterAdapter;
import com.zendeno.gyroboard.videocenter.VideoInfoActivity;
import com.zendeno.gyroboardlib.model.GameCenterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Download to the paired box from the game and video rows and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends ContentJobsBase {

    /** Checks the dialog's sizes, taps OK and waits for the backend's record and the toast. */
    private void confirm(int sizeId, String size, String item) throws Exception {
        // The latest alert dialog is the download confirmation just opened by the tap.
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(size, ((TextView) dialog.getCustomView().findViewById(sizeId)).getText().toString());
        // The box size shown is 900MB in every dialog, whatever the item.
        assertEquals("900MB", ((TextView) dialog.getCustomView().findViewById(R.id.txvSetupboxSize)).getText().toString());
        // The record count and toast count are noted first, so only this tap's record is checked,
        // found at index before.
        int before = backend.downloads().size();
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("正在開始下載", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, backend.downloads().size());
        JsonObject recorded = backend.downloads().get(before);
        // Joins the record's three fields; for the first video the expected value is
        // U1001/GB-0001-7F3A/V001.
        assertEquals("U1001/GB-0001-7F3A/" + item, recorded.get("unique_id").getAsString() + "/"
                + recorded.get("device_unique_id").getAsString() + "/" + recorded.get("bundle_id").getAsString());
    }

    private static ListView loadedList(Activity center) throws Exception {
        ListView list = center.findViewById(R.id.activity_googlecards_listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void downloadFromGameAndVideoRowsAndDetailsReachesThePairedBox() throws Exception {
        pairBox();
        // pairBox stores the token, but the account's device id is still -1 until the first
        // confirmed download, after which it reads 1.
        assertEquals(-1, account.getLoginDeviceID());
        MainActivity main = mainScreen();
        tapText(main, R.string.game_center);
        GameCenterActivity games = opened(main, GameCenterActivity.class);
        ListView gameList = loadedList(games);
        // imvDownload1 is the download button of the first game in row 0.
        row(gameList, 0).findViewById(R.id.imvDownload1).performClick();
        confirm(R.id.txvGameSize, "50.00MB", "com.example.board.snowslope");
        assertEquals(1, account.getLoginDeviceID());

        // lnlGameImage2 is the second game slot of row 0; tapping it opens GameInfoActivity for
        // the rapids bundle.
        row(gameList, 0).findViewById(R.id.lnlGameImage2).performClick();
        opened(games, GameInfoActivity.class).findViewById(R.id.imvDownload).performClick();
        confirm(R.id.txvGameSize, "70.00MB", "com.example.board.rapids");

        tapText(main, R.string.workout);
        VideoCenterActivity videos = opened(main, VideoCenterActivity.class);
        ListView videoList = loadedList(videos);
        row(videoList, 0).findViewById(R.id.imvDownload1).performClick();
        // The video row's dialog shows 0MB, while the V004 detail screen's dialog below shows
        // 12.0MB.
        confirm(R.id.txvVideoSize, "0MB", "V001");

        ((VideoCenterAdapter) ((BaseAdapterDecorator) videoList.getAdapter()).getDecoratedBaseAdapter())
                .openVideoDetailActivity("V004", "Balance poses", 0f, 0, 2450, 12, "", backend.url() + "/files/video-yoga-balance.png");
        // The adapter is taken out of its BaseAdapterDecorator so openVideoDetailActivity can
        // start the V004 detail screen directly; its download button then goes through the same
        // confirm.
        opened(videos, VideoInfoActivity.class).findViewById(R.id.imvDownload).performClick();
        confirm(R.id.txvVideoSize, "12.0MB", "V004");
    }

    @Test
    public void purchasedGameOnlyShowsItsToast() throws Exception {
        MainActivity main = mainScreen();
        GameCenterData bought = new GameCenterData();
        bought.setName("Snow Slope");
        bought.setBundle_id("com.example.board.snowslope");
        bought.setIs_purchased(true);
        // Waits for the main screen's own startup calls to finish, so the networkIdle check at the
        // end reflects only the tap.
        waitFor(ContentJobsBase::networkIdle);
        // A one-item GameCenterAdapter marked purchased builds its row outside any screen list,
        // and its first download button is tapped.
        new GameCenterAdapter(main, R.layout.listitem_game_center, Collections.singletonList(bought))
                .getView(0, null, new ListView(main)).findViewById(R.id.imvDownload1).performClick();
        assertEquals("遊戲已下載", ShadowToast.getTextOfLatestToast());
        // No dialog was opened and no call was queued, so a purchased game only shows its toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(networkIdle());
    }
}
