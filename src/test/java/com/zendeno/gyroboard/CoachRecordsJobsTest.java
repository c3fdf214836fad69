/*
 * Drives the coach-records screen end to end against the test backend, using ContentJobsBase's
 * helpers to open screens, build rows and poll with waitFor. The screen is reached from the main
 * drawer, and the test waits for rows and their preview images. Records are deleted by tapping
 * txvEdit, clicking rows, then tapping txvEdit again. The three tests cover a normal list with the
 * viewer and delete, a delete made while the backend lock is held, and a stopped backend.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendeno.gyroboard.coachrecords.CoachRecords2Activity;
import com.zendeno.gyroboard.coachrecords.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coach records from the backend: previews, the full picture in the viewer, delete. */
@RunWith(RobolectricTestRunner.class)
public class CoachRecordsJobsTest extends ContentJobsBase {

    /**
     * Builds a fresh row view from the adapter on each call, so the answer follows the adapter's
     * current state; a row counts as previewed once its image view is VISIBLE.
     */
    private static boolean previewShown(ListView list, int position) {
        return row(list, position).findViewById(R.id.imvRecordImage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void coachRecordsShowPreviewsOpenThePictureAndDelete() throws Exception {
        MainActivity main = mainScreen();
        tapDrawer(main, R.id.nav_coach);
        CoachRecords2Activity records = opened(main, CoachRecords2Activity.class);
        ListView list = records.findViewById(R.id.activity_googlecards_listview);
        // The adapter is set before previews load, so both rows' previews must be visible, not
        // just the adapter present, before the row contents are checked.
        waitFor(() -> list.getAdapter() != null && previewShown(list, 0) && previewShown(list, 1));
        assertEquals("2024-05-05 09:12:45", ((TextView) row(list, 0).findViewById(R.id.txvRecordName)).getText().toString());
        // The row preview bitmap is 64 pixels wide, while the viewer below shows a full picture
        // 320 wide, so the two width checks tell the preview and the full image apart.
        assertEquals(64, ((BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.imvRecordImage)).getDrawable()).getBitmap().getWidth());

        // Tapping the second row's record layout starts ImageViewerActivity, which opened() checks
        // against the started intent and then builds.
        row(list, 1).findViewById(R.id.lnlRecord).performClick();
        ImageViewerActivity viewer = opened(records, ImageViewerActivity.class);
        ImageView picture = viewer.findViewById(R.id.imvImage);
        assertNotNull(picture.getDrawable());
        assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // The first txvEdit tap enters edit mode, the two item clicks mark both rows, and the
        // second tap applies the delete, so the adapter is empty at once.
        records.findViewById(R.id.txvEdit).performClick();
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        records.findViewById(R.id.txvEdit).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Waits for the delete calls to finish so the fresh screen below lists what the backend
        // now holds; its count of zero shows both deletes reached the backend.
        waitFor(ContentJobsBase::networkIdle);

        CoachRecords2Activity again = Robolectric.buildActivity(CoachRecords2Activity.class).setup().get();
        ListView relisted = again.findViewById(R.id.activity_googlecards_listview);
        waitFor(() -> relisted.getAdapter() != null);
        assertEquals(0, relisted.getAdapter().getCount());
    }

    /** A row deleted before the previews arrive (the stand-in answers nothing while locked): the other row gets its own. */
    @Test
    public void rowDeletedBeforeThePreviewsArrive() throws Exception {
        CoachRecords2Activity records;
        synchronized (backend) {
            records = Robolectric.buildActivity(CoachRecords2Activity.class).setup().get();
        }
        ListView list = records.findViewById(R.id.activity_googlecards_listview);
        // Sleeps in 5 ms steps until work is posted to the main looper, for at most ten seconds;
        // the lock is then taken again before that work runs.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        synchronized (backend) {
            // Runs the posted work to fill the list, then deletes row 0 in edit mode, all while
            // the lock is still held.
            shadowOf(Looper.getMainLooper()).idle();
            records.findViewById(R.id.txvEdit).performClick();
            list.performItemClick(row(list, 0), 0, 0);
            records.findViewById(R.id.txvEdit).performClick();
        }
        // After the lock is released, the remaining row, now at position 0, must still get its
        // preview and the network must settle; its name shows that the other row was the one
        // removed.
        waitFor(() -> previewShown(list, 0) && networkIdle());
        assertEquals("2024-05-02 18:30:00", ((TextView) row(list, 0).findViewById(R.id.txvRecordName)).getText().toString());
    }

    /** No server: the list request fails, the spinner stops with the failure shown, and edit has nothing to edit. */
    @Test
    public void listFailureIsShownAndEditWaitsForAList() throws Exception {
        // With the backend stopped, the list request fails, so the test waits for the toast rather
        // than for an adapter.
        backend.stop();
        CoachRecords2Activity records = Robolectric.buildActivity(CoachRecords2Activity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(records.getString(R.string.err_server_not_response), ShadowToast.getTextOfLatestToast());
        // The progress bar must be GONE after the failure, not left spinning.
        assertEquals(View.GONE, records.findViewById(R.id.prbLoading).getVisibility());
        String edit = ((TextView) records.findViewById(R.id.txvEdit)).getText().toString();
        records.findViewById(R.id.txvEdit).performClick();
        // An unchanged txvEdit text after the tap shows that edit mode was not entered without a
        // list.
        assertEquals(edit, ((TextView) records.findViewById(R.id.txvEdit)).getText().toString());
    }
}
