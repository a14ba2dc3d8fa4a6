/*
 * Keeps in one static field the intent from the latest create, new-intent or resume callback, and
 * logs each callback with its intent; pause only logs the stored intent.
 */
package com.alvolor.unityplugins.helpchatter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

// Holds the intent that the chat is opened from.
public class HelpchatterPlugin {

    private static final String TAG = "HelpchatterPlugin";

    private static Intent sIntent;

    public static void onCreate(Activity activity, Intent intent) {
        sIntent = intent;
        Log.d(TAG, "onCreate " + intent);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        sIntent = intent;
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void onResume(Intent intent) {
        sIntent = intent;
        Log.d(TAG, "onResume " + intent);
    }

    public static void onPause() {
        Log.d(TAG, "onPause " + sIntent);
    }
}
