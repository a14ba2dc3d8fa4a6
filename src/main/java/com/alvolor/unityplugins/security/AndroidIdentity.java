package com.alvolor.unityplugins.security;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdentity {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    // The device's ANDROID_ID; null when the device has none.
    public static String getUniqueIdentifier() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
