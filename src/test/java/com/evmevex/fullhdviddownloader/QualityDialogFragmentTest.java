/*
 * Checks the quality sheet end to end: its rows match the page's formats, the ticked row is the
 * one saved, and saving waits for storage permission. Each download is verified by reading the
 * single file that appears in the download folder.
 */
package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmevex.fullhdviddownloader.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

@RunWith(RobolectricTestRunner.class)
public class QualityDialogFragmentTest {

    /**
     * A byte array of the given length with every byte set to value, so saved files can be told
     * apart by their content.
     */
    private static byte[] file(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** Waits for the one file of the download folder to be whole, and returns it. */
    private static File savedFile(MainActivity activity, int length) {
        File folder = new File(Analytics.getDownloadPath(activity));
        // Waits for exactly one file of the full length, so a partly written file is not read too
        // early.
        TestApp.waitUntil(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() == length);
        return folder.listFiles()[0];
    }

    @Test
    public void savesTheChosenFormatOnceStoragePermissionIsGiven() throws Exception {
        byte[] picture = file(2048, 7);
        String link = TestApp.page("/facebook.com/videos/5", "og:title", "Five",
                "og:video", TestApp.serve("/media/five.mp4", file(4096, 1)), "og:video:height", "720",
                "og:image", TestApp.serve("/media/five.png", picture));
        MainActivity activity = TestApp.launch(new Intent());
        QualityDialogFragment sheet = TestApp.openQualities(activity, link);
        View view = sheet.requireView();
        assertEquals("Five", ((TextView) view.findViewById(R.id.textViewTitle)).getText().toString());
        // Two formats fill two rows, and the third row is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_quality2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_quality3).getVisibility());

        // Row 2 is the picture here, as the saved .jpg file with its bytes shows.
        TestApp.tap(view.findViewById(R.id.layout_quality2));
        TestApp.tap(view.findViewById(R.id.saveVideo));
        // Without the permission, save only requests it and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, new File(Analytics.getDownloadPath(activity)).listFiles().length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.tap(view.findViewById(R.id.saveVideo));
        // Once permission is given, save closes the sheet and moves the navigation to the queue
        // tab.
        TestApp.waitUntil(() -> sheet.getDialog() == null);
        assertEquals(R.id.queue, MainActivity.bottomNavigationView.getSelectedItemId());
        File saved = savedFile(activity, picture.length);
        assertTrue(saved.getName().endsWith(".jpg"));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sixRowsOfferSevenFormatsAndTheTickedLabelIsSaved() throws Exception {
        // Seven videos with four tag strings each: video i is 1000 + i bytes of value i, with
        // height 100 * (i + 1).
        String[] tags = new String[28];
        for (int i = 0; i < 7; i++) {
            tags[4 * i] = "og:video";
            tags[4 * i + 1] = TestApp.serve("/media/seven-" + i + ".mp4", file(1000 + i, i));
            tags[4 * i + 2] = "og:video:height";
            tags[4 * i + 3] = String.valueOf(100 * (i + 1));
        }
        MainActivity activity = TestApp.launch(new Intent());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = TestApp.openQualities(activity, TestApp.page("/vimeo.com/7", tags)).requireView();
        // Six rows for seven formats, and row 6 shows "700p", the format with i = 6.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_quality6).getVisibility());
        assertEquals("700p", ((TextView) view.findViewById(R.id.txtQuality6)).getText().toString());

        TestApp.tap(view.findViewById(R.id.layout_quality1));
        TestApp.tap(view.findViewById(R.id.layout_quality6));
        // Ticking row 6 unticks row 1, so only one row is chosen at a time.
        assertFalse(((CheckBox) view.findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) view.findViewById(R.id.checkBox6)).isChecked());

        TestApp.tap(view.findViewById(R.id.saveVideo));
        // The saved file is 1006 bytes of value 6, which is the 700p video from row 6.
        File saved = savedFile(activity, 1006);
        assertTrue(saved.getName().endsWith(".mp4"));
        assertArrayEquals(file(1006, 6), Files.readAllBytes(saved.toPath()));
    }
}
