/*
 * Checks under Robolectric that the main screen opens on the paste tab with its title and one
 * banner, and that a tap switches to the queue tab with the banner still there.
 */
package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevex.fullhdviddownloader.activities.MainActivity;
import com.evmevex.fullhdviddownloader.fragments.PasteUrlFragment;
import com.evmevex.fullhdviddownloader.fragments.QueueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnThePasteTabAndSwitchesToTheQueueBothWithABanner() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        // The field is static, so it reflects the activity launched just above.
        assertEquals(R.id.paste, MainActivity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PasteUrlFragment);
        // "Paste link" is the title passed in the fragment's arguments.
        assertEquals("Paste link", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.unitads)).getChildCount());

        TestApp.tap(activity.findViewById(R.id.queue));
        assertEquals(R.id.queue, MainActivity.bottomNavigationView.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QueueFragment);
        // The count is still one after the tab change, so switching tabs does not add a second
        // banner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.unitads)).getChildCount());
    }
}
