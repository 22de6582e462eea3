/*
 * Opens the "more" sheet from the main screen and taps each row in turn, checking the intent each
 * one starts. The settings and help intents are launched as real activities so their title and
 * text can be read. The last step lets only a web browser handle store links and checks that
 * rating falls back to the store's web page.
 */
package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evmevex.fullhdviddownloader.activities.MainActivity;
import com.evmevex.fullhdviddownloader.activities.SettingsActivity;
import com.evmevex.fullhdviddownloader.activities.guideapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=snaaptube.evmevex.freevideodownloader.vidmate";

    /**
     * Builds, starts and shows the activity for the intent, then joins its title and body text as
     * "title: text".
     */
    private static String screenText(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return activity.getTitle() + ": " + ((TextView) activity.findViewById(R.id.text)).getText();
    }

    @Test
    public void theRowsStartShareRateSettingsHelpAndThePolicy() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        TestApp.tap(activity.findViewById(R.id.more));
        // The "more" item returns false, so the paste tab stays selected while the sheet is up.
        assertEquals(R.id.paste, MainActivity.bottomNavigationView.getSelectedItemId());
        // The sheet is found by its class's simple name, which is the tag MainActivity shows it
        // with.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("MoreFragment").requireView();
        ShadowActivity started = shadowOf(activity);

        TestApp.tap(sheet.findViewById(R.id.share));
        // Sharing starts a chooser, whose wrapped EXTRA_INTENT is the plain-text send carrying the
        // store page.
        Intent send = started.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        TestApp.tap(sheet.findViewById(R.id.rateus));
        assertEquals("market://details?id=snaaptube.evmevex.freevideodownloader.vidmate",
                started.getNextStartedActivity().getDataString());

        TestApp.tap(sheet.findViewById(R.id.settings));
        // The expected text is the download_folder string filled with the folder path, under the
        // title "Settings".
        assertEquals("Settings: Downloads are saved to:\n" + Analytics.getDownloadPath(activity),
                screenText(SettingsActivity.class, started.getNextStartedActivity()));

        TestApp.tap(sheet.findViewById(R.id.help));
        assertEquals("Help: " + activity.getString(R.string.guide_steps),
                screenText(guideapp.class, started.getNextStartedActivity()));

        TestApp.tap(sheet.findViewById(R.id.privacypolicy));
        assertEquals("https://backend.example/privacy-policy", started.getNextStartedActivity().getDataString());

        // With no store app, Rate us opens the store's web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws. The market
        // link therefore fails, and only this registered browser can take the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        TestApp.tap(sheet.findViewById(R.id.rateus));
        assertEquals(STORE_PAGE, started.getNextStartedActivity().getDataString());
    }
}
