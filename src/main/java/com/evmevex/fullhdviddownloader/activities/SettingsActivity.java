/*
 * Shows the download folder's path in the shared text layout; reading the path also creates the
 * folder when it is absent.
 */
package com.evmevex.fullhdviddownloader.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

/**
 * Shows the app's one setting: the folder downloads are saved to.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        // The path fills the string's format argument.
        text.setText(getString(R.string.download_folder, Analytics.getDownloadPath(this)));
    }
}
