package com.alvolor.unityplugins.helpchatter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

// Holds the activity and intent that the chat is opened from.
public class HelpchatterPlugin {

    private static final String TAG = "HelpchatterPlugin";

    private static Activity sActivity;
    private static Intent sIntent;

    public static void onCreate(Activity activity, Intent intent) {
        setCurrent(activity, intent);
        Log.d(TAG, "onCreate " + intent);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        setCurrent(activity, intent);
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void onResume(Intent intent) {
        sIntent = intent;
        Log.d(TAG, "onResume " + intent);
    }

    public static void onPause() {
        Log.d(TAG, "onPause " + sIntent);
    }

    private static void setCurrent(Activity activity, Intent intent) {
        sActivity = activity;
        sIntent = intent;
    }
}
