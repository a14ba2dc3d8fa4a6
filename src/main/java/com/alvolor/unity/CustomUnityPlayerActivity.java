/*
 * Unity's main activity subclass, which forwards new intents, resume, pause and permission results
 * to the chat and analytics plugins after calling the superclass. A granted storage request with
 * the analytics request code leads back into the analytics log redirection.
 */
package com.alvolor.unity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;
import com.alvolor.unityplugins.helpchatter.HelpchatterPlugin;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onNewIntent(Intent newIntent) {

        super.onNewIntent(newIntent);

        //CREATE OR UPDATE CURRENT INTENT
        HelpchatterPlugin.onNewIntent(this, getIntent());
        // Localytics gets the newly delivered intent, while the chat plugin above is given
        // whatever getIntent() returns.
        LocalyticsPlugin.onNewIntent(this, newIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Unity player still held by this instance is quit and cleared before super.onCreate
        // runs, so the superclass starts without a player.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        //CREATE OR UPDATE CURRENT INTENT
        HelpchatterPlugin.onCreate(this, getIntent());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and an empty results array skips handling.
        if (grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    // Request code 957 comes from redirectLogsToDisk; once the permission is
                    // granted, calling it again passes its permission check and the redirection
                    // goes ahead.
                    case LocalyticsPlugin.WRITING_EXTERNAL_STORAGE_REQUEST:
                        LocalyticsPlugin.redirectLogsToDisk(CustomUnityPlayerActivity.this);
                        break;
                }
            }
        }
        
        // A granted storage request is also passed to redirectLogsToDisk from this block, after
        // the one above.
        if (grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case LocalyticsPlugin.WRITING_EXTERNAL_STORAGE_REQUEST:
                    LocalyticsPlugin.redirectLogsToDisk(CustomUnityPlayerActivity.this);

                        break;
                }
            }
        }
        
    }

    @Override
    protected void onResume() {

        // Exceptions from super.onResume and the chat plugin are logged, so a failure here
        // leaves a trace but never stops the resume.
        try {
            super.onResume();
            HelpchatterPlugin.onResume(getIntent());

        } catch ( Exception e) {
            Log.e("CustomUnityPlayerActivity", "onResume failed", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HelpchatterPlugin.onPause();

    }

}
