package com.alvolor.unity;

import androidx.multidex.MultiDexApplication;

import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;
import com.alvolor.unityplugins.security.AndroidIdentity;
import com.alvolor.unityplugins.utils.KAActivityLifecycleCallback;
import com.alvolor.unityplugins.utils.UserDefaults;

// Override application lifecycle callbacks  
public class UnityApplication extends MultiDexApplication {

    @Override  
    public void onCreate() {  
        super.onCreate();

        //BEGIN Initialization Block : Sub-module may depend on these following contexts.
        TlsUtility.setLogEnabled(true);
        // These must run before the lifecycle callback and Localytics integration below.
        // Sub-modules read these contexts and the preference store.
        TlsUtility.init(this);
        UserDefaults.init(this, "AlvolorPreferences");
        AndroidIdentity.setContext(this);
        //END

        registerActivityLifecycleCallbacks(new KAActivityLifecycleCallback()); //Abstraction for CustomUnityPlayerActivity.onStart() and CustomUnityPlayerActivity.onStop()
        // Integration also opens the first session. Later starts and stops arrive through the
        // callback above.
        LocalyticsPlugin.autoIntegrate(this);
    }

}
