package com.alvolor.unityplugins.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alvolor.unity.CustomUnityPlayerActivity;
import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;

//Abstraction for CustomUnityPlayerActivity.onStart() and CustomUnityPlayerActivity.onStop()
public class KAActivityLifecycleCallback
        implements
        Application.ActivityLifecycleCallbacks {

    private final String TAG = "KALifeCycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    /**
     * Registered on the application, so it sees every activity. The instanceof check means only
     * the Unity activity opens or closes Localytics sessions.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        //MAKE SURE ONLY UNITY'S MAIN ACTIVITY TRIES TO ADD LOCALYTICS TAG ACTIONS
        if (activity instanceof CustomUnityPlayerActivity) {
            LocalyticsPlugin.onActivityStarted( activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //MAKE SURE ONLY UNITY'S MAIN ACTIVITY TRIES TO ADD LOCALYTICS TAG ACTIONS
        if (activity instanceof CustomUnityPlayerActivity) {
            // Passes that activity's current intent for test-mode handling.
            LocalyticsPlugin.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.v(TAG, "onActivityStopped");

        //MAKE SURE ONLY UNITY'S MAIN ACTIVITY TRIES TO ADD LOCALYTICS TAG ACTIONS
        if (activity instanceof CustomUnityPlayerActivity) {
            // This pairs with onActivityStarted for the same activity: the session opens when it
            // becomes visible and closes here, with an upload at each end.
            LocalyticsPlugin.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {


    }
}
