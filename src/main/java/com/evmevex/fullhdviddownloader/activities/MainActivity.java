/*
 * Hosts the bottom navigation and swaps the paste-link and queue tabs into one container. Every
 * tab tap runs the listener, which builds a fresh fragment and replaces the container's content.
 * "More" shows a sheet instead and leaves the current tab selected. On first creation the paste
 * tab is selected in code, which goes through the same listener, and the static navigation view
 * lets the quality dialog change the tab later.
 */
package com.evmevex.fullhdviddownloader.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evmevex.fullhdviddownloader.fragments.MoreFragment;
import com.evmevex.fullhdviddownloader.fragments.PasteUrlFragment;
import com.evmevex.fullhdviddownloader.fragments.QueueFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

/**
 * The start screen: the paste-link and queue tabs in one container, and "more" as a bottom sheet.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so that the quality dialog can switch to the queue tab when a download starts.
     */
    public static BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reassigned on every creation, so it refers to the latest activity's view.
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected; returning false keeps the previous
        // selection.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.paste: {
                    PasteUrlFragment pasteUrlFragment = new PasteUrlFragment();
                    Bundle args = new Bundle();
                    args.putString("title", getString(R.string.paste_link));
                    pasteUrlFragment.setArguments(args);
                    showTab(pasteUrlFragment);
                    return true;
                }
                case R.id.queue:
                    showTab(new QueueFragment());
                    return true;
                case R.id.more:
                    // A sheet over the current tab, which stays selected.
                    new MoreFragment().show(getSupportFragmentManager(), MoreFragment.class.getSimpleName());
                    return false;
                default:
                    return false;
            }
        });
        // Only on first creation: after recreation the fragment manager brings back the shown tab,
        // and selecting again would replace it with a new fragment.
        if (savedInstanceState == null) {
            bottomNavigationView.setSelectedItemId(R.id.paste);
        }
    }

    private void showTab(Fragment fragment) {
        // Commits even after the activity's state is saved instead of throwing, at the price that
        // such a change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public static void onDownloadStarted() {
        Analytics.logEvent("saveVideo", "DownloadStarted", "Download", "download_started");
    }
}
