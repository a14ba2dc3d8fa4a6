/*
 * Wraps the Localytics SDK in static calls for the Unity side. autoIntegrate runs from
 * Application.onCreate: it pauses uploading on debuggable builds, integrates the SDK, sets the
 * customer ID and opens a session, and only then sets mIsInitialized. Every gated entry point
 * returns early until that flag is set. Activity start and stop open or close sessions and upload,
 * and events arrive as JSON or as maps. While uploading is paused, JSON events go to UserDefaults
 * instead, so UserDefaults.init must run first.
 */
package com.alvolor.unityplugins.analytics.localytics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.alvolor.unityplugins.security.AndroidIdentity;
import com.alvolor.unityplugins.utils.UserDefaults;
import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalyticsPlugin {
    /**
     * Request code shared with CustomUnityPlayerActivity.onRequestPermissionsResult, which retries
     * redirectLogsToDisk when this request is granted.
     */
    public static final int WRITING_EXTERNAL_STORAGE_REQUEST = 957;
    private static final String LOCALYTICS_EVENT_CACHE_KEY = "localyticsEventCache";

    /**
     * Set only after every step in autoIntegrate's callable succeeds; if any SDK call throws, it
     * stays false and the gated methods do nothing.
     */
    private static boolean mIsInitialized = false;
    private static boolean mIsPostInitialized = false;
    /**
     * Equals the debuggable flag passed to autoIntegrate; when true, session calls are skipped and
     * JSON events are cached instead of tagged.
     */
    private static boolean mUploadingPaused = false;

    //Never read.
    private static boolean mDidRegisterForPush = false;
    private static String mCachedPushToken = null;
    /**
     * Hold the latest activity and intent passed to onNewIntent while uploading is paused; each
     * such call overwrites the previous pair.
     */
    private static Intent mCachedIntent = null;
    private static Activity mCachedActivity = null;

    private static Context CONTEXT;

    public static void setOptedOut(boolean optedOut) {
        Localytics.setOptedOut(optedOut);
    }


    public static void autoIntegrate(Application application) {
        autoIntegrate(application, isDebuggable(application));
    }


    private static void autoIntegrate(Application application, final boolean isDebuggable) {

        CONTEXT = application;

        performAction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Pausing is set before integrate, so on a debuggable build the SDK is integrated
                // already paused.
                mUploadingPaused = isDebuggable;
                Localytics.pauseDataUploading(isDebuggable);
                Localytics.integrate(CONTEXT);
                Localytics.setCustomerId(AndroidIdentity.getUniqueIdentifier());
                Localytics.openSession();
                mIsInitialized = true;
                return null;
            }
        });
    }

    public static void setCustomDimension(final int dimension, final String value) {
        performAction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The check runs inside the callable, so a dimension set before initialization is
                // dropped, not queued.
                if (!mIsInitialized) return null;
                Localytics.setCustomDimension(dimension, value);
                return null;
            }
        });
    }

    public static void setPrivacyOptedOut(boolean optedOut) {
        // Unlike most methods here, this SDK call is not wrapped in performAction, so an exception
        // from it reaches the caller.
        if (!mIsInitialized) {
            return;
        }
        Localytics.setPrivacyOptedOut(optedOut);
    }

    /**
     * Continues only on debuggable builds. Without WRITE_EXTERNAL_STORAGE, it requests the
     * permission with code 957, unless a rationale should be shown, in which case it returns
     * without a request. The activity's result handler calls this method again once the grant
     * arrives.
     */
    public static void redirectLogsToDisk(final Activity context) {

        //BEGIN Exit Condition
        if (!LocalyticsPlugin.isDebuggable(context)) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                        context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITING_EXTERNAL_STORAGE_REQUEST);
                return;
            }

            return;
        }
        //END Exit Condition


        //Do your permission sensitive code here.
        performAction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Localytics.redirectLogsToDisk(true, context);
                return null;
            }
        });
    }


    /**
     * KAActivityLifecycleCallback calls this for CustomUnityPlayerActivity. It opens a session and
     * uploads, and it is skipped before initialization or while uploading is paused.
     */
    public static void onActivityStarted(Activity activity) {
        if (!mIsInitialized) {
            return;
        }

        if (mUploadingPaused) {
            return;
        }

        Localytics.openSession();
        Localytics.upload();

    }

    public static void onActivityResumed(Activity activity) {
        if (!mIsInitialized) {
            return;
        }

        if (mUploadingPaused) {
            return;
        }

        Localytics.handleTestMode(activity.getIntent());
    }

    public static void onActivityStopped(Activity activity) {
        if (!mIsInitialized) {
            return;
        }

        if (mUploadingPaused) {
            return;
        }

        Localytics.closeSession();
        Localytics.upload();
    }


    public static void onNewIntent(final Activity activity, final Intent intent) {
        if (!mIsInitialized) {
            return;
        }

        if (mUploadingPaused) {
            mCachedActivity = activity;
            mCachedIntent = intent;
            return;
        }

        performAction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Localytics.onNewIntent(activity, intent);
                return null;
            }
        });
    }


    /**
     * Expects a JSON object whose Name is a string and whose Attributes is itself a JSON-encoded
     * string. For example, Name Start has Attributes given as the string {"lvl":"2"}.
     */
    public static void tagEvent(String eventJSON) {

        Log.d("tagEvent", "Tagging Event...");
        Log.d("tagEvent", eventJSON);

        if (!mIsInitialized) {
            Log.d("tagEvent", "Localytics Not Initialized");
            return;
        }

        //Cache events while data uploading is paused
        if (mUploadingPaused) {
            Log.d("tagEvent", "Data Uploading Paused");
            // The raw JSON joins a capped string set. With 50 entries, addToStringSet adds one
            // more to reach 51 and then drops later events, and an identical JSON string is stored
            // only once.
            UserDefaults.addToStringSet(LOCALYTICS_EVENT_CACHE_KEY, eventJSON, 50);
            return;
        } else {
            Log.d("tagEvent", "Can tag event!!!");
            // Parsing runs outside performAction, so malformed JSON throws to the caller.
            Map<String, Object> map = convertJSONToMap(eventJSON);
            Log.d("tagEvent", "Map Created!!!");
            tagEvent(map);
        }

    }

    /**
     * This overload has no pause check, so a map passed here directly is tagged even while
     * uploading is paused. Name must be a String and Attributes a HashMap, as createEventMap and
     * convertJSONToMap produce; other types fail the casts and the event is lost.
     */
    public static void tagEvent(final Map<String, Object> eventMap) {
        Log.d("tagEvent", "tagEventImpl");

        if (!mIsInitialized) {
            Log.d("tagEvent", "Localytics Not Initialized");
            return;
        }

        performAction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String eventName = (String) eventMap.get("Name");
                Log.d("tagEvent", eventName);

                HashMap<String, String> attributesMap = (HashMap<String, String>)eventMap.get("Attributes");
                // Always zero; it only appears in the log line.
                long customerValueIncrease = 0;

                Log.d("Localytics", "TagEvent: " + eventName + "\nAttributes: " + attributesMap + "\nCustomerValueIncrease: " + customerValueIncrease);

                Localytics.tagEvent(eventName, attributesMap);

                return null;
            }
        });
    }

    /**
     * Runs the action synchronously on the caller's thread. Any exception is reduced to its
     * message in a debug log, so callers cannot tell success from failure.
     */
    private static void performAction(Callable<Void> action) {
        try {
            Log.d("tagEvent", "performAction");
            action.call();
        } catch (Exception e) {
            Log.d("tagEvent", String.valueOf(e.getMessage()));
        }
    }


    private static Map<String, Object> convertJSONToMap(String eventJson) {
        Log.d("tagEvent", "convertJSONToMap");
        //Read event
        Gson gson = new Gson();
        HashMap<String, Object> eventJsonMap = gson.fromJson(eventJson, HashMap.class);
        Map<String, Object> convertedEventJsonMap = new HashMap<>();

        //Retrieve Name of Event
        String inEventName = (String) eventJsonMap.get("Name");
        if (inEventName == null) {
            inEventName = "";
        }
        convertedEventJsonMap.put("Name", inEventName);
        Log.d("tagEvent", inEventName);

        //Attributes
        String inAttributesJson = (String) eventJsonMap.get("Attributes");
        HashMap<String, String> inAttributes = null;
        if (inAttributesJson != null) {
            inAttributes = gson.fromJson(inAttributesJson, HashMap.class);
        } else {
            inAttributes = new HashMap<>();
        }

        convertedEventJsonMap.put("Attributes", inAttributes);
        Log.d("tagEvent", String.valueOf(inAttributesJson));
        return convertedEventJsonMap;
    }

    //Creates an event map without attributes.
    public static Map<String, Object> createEventMap(String eventName) {
        return createEventMap(eventName, null, 0);
    }

    //Creates an event map; the customer value increase is not stored.
    public static Map<String, Object> createEventMap(String eventName, HashMap<String, String> attributes, long customerValueIncrease) {
        Map<String, Object> eventMap = new HashMap<>();

        //BEGIN Setting Event Name
        eventMap.put("Name", eventName);
        //END

        //BEGIN Setting Event Attributes
        if (attributes == null) {
            // A null attributes map becomes an empty HashMap, matching the type that tagEvent
            // casts to.
            eventMap.put("Attributes", new HashMap<String, String>());
        } else {
            eventMap.put("Attributes", attributes);
        }
        //END

        return eventMap;
    }

    private static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, which decides both the upload
        // pause and whether disk logging proceeds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
