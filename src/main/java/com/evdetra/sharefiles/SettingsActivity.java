/*
 * Shows an empty settings screen.
 */
package com.evdetra.sharefiles;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings page. Nothing reads a setting yet, so it holds none.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
