/*
 * Checks that the queue tab lists failed and running downloads but not finished ones, and that it
 * shows an empty state when there are none.
 */
package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevex.fullhdviddownloader.activities.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {

    /**
     * Builds a page whose only format is the given video, opens the quality sheet, saves with the
     * default choice and waits for the sheet to close. The hashCode keeps each page's path
     * distinct.
     */
    private static void save(MainActivity activity, String video) throws Exception {
        String link = TestApp.page("/imgur.com/" + video.hashCode(), "og:video", video);
        QualityDialogFragment sheet = TestApp.openQualities(activity, link);
        TestApp.tap(sheet.requireView().findViewById(R.id.saveVideo));
        TestApp.waitUntil(() -> sheet.getDialog() == null);
    }

    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtStatus)).getText().toString();
    }

    @Test
    public void listsFailedAndRunningDownloadsButNoCompletedOne() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.tap(activity.findViewById(R.id.queue));
        RecyclerView list = activity.findViewById(R.id.my_recycler_queue);
        assertEquals(0, list.getAdapter().getItemCount());
        // With no downloads, the no-data text and the empty box are both visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptybox).getVisibility());

        save(activity, TestApp.serve("/media/done.mp4", new byte[100]));
        File folder = new File(Analytics.getDownloadPath(activity));
        // The first download is awaited until all 100 bytes are written, so it is complete before
        // the others start.
        TestApp.waitUntil(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() == 100);
        // This path is not served, so its download fails. The 200 000-byte file under /slow is
        // expected to still be downloading when the queue is read.
        save(activity, TestApp.link("/media/missing.mp4"));
        save(activity, TestApp.serve("/slow/long.mp4", new byte[200_000]));

        // Tapping the tab again builds a new queue fragment, so the list must be looked up afresh.
        TestApp.tap(activity.findViewById(R.id.queue));
        list = activity.findViewById(R.id.my_recycler_queue);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row's status text starts with the download's status name, as QueueAdapter binds it;
        // the completed download has no row.
        assertTrue(status(list, 0).startsWith("FAILED"));
        assertTrue(status(list, 1).startsWith("DOWNLOADING"));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptybox).getVisibility());
    }
}
