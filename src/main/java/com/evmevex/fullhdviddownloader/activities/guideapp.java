/*
 * Shows the fixed help steps in the same text layout the settings screen uses.
 */
package com.evmevex.fullhdviddownloader.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

/**
 * Help: the steps of using the app.
 */
public class guideapp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        // The text comes straight from a string resource, with no formatting.
        text.setText(R.string.guide_steps);
    }
}
