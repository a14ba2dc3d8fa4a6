// Stand-in for the Localytics analytics service: each call is logged under the tag Localytics, nothing is sent.
package com.localytics.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class Localytics {

    private static final String TAG = "Localytics";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void setOptedOut(boolean optedOut) {
        log("setOptedOut " + optedOut);
    }

    public static void pauseDataUploading(boolean pause) {
        log("pauseDataUploading " + pause);
    }

    public static void integrate(Context context) {
        log("integrate " + context.getPackageName());
    }

    public static void setCustomerId(String customerId) {
        log("setCustomerId " + customerId);
    }

    public static void openSession() {
        log("openSession");
    }

    public static void closeSession() {
        log("closeSession");
    }

    public static void upload() {
        log("upload");
    }

    public static void setCustomDimension(int dimension, String value) {
        log("setCustomDimension " + dimension + " " + value);
    }

    public static void setPrivacyOptedOut(boolean optedOut) {
        log("setPrivacyOptedOut " + optedOut);
    }

    /**
     * Writes no log file and ignores the context, unlike the Localytics SDK, which saves its log
     * output to a file on the device's storage.
     */
    public static void redirectLogsToDisk(boolean writeExternally, Context context) {
        log("redirectLogsToDisk " + writeExternally);
    }

    public static void handleTestMode(Intent intent) {
        log("handleTestMode " + intent);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        log("tagEvent " + eventName + " " + attributes);
    }
}
