/*
 * Sets the process-wide default socket factory of HttpsURLConnection to one built from a TLSv1.2
 * SSLContext, and logs the outcome to Logcat only once setLogEnabled(true) has been called.
 */
package com.alvolor.unity;

import android.content.Context;
import android.util.Log;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

// Makes the app's HTTPS connections offer TLS 1.2.
public class TlsUtility {

    private static final String TAG = "TlsUtility";

    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void init(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source make the context use the
            // platform's defaults.
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            log("TLSv1.2 enabled for HTTPS connections");
        } catch (Exception e) {
            // On failure, connections keep whatever default factory they had before.
            log("TLSv1.2 not enabled: " + e);
        }
    }

    private static void log(String message) {
        if (sLogEnabled) {
            Log.d(TAG, message);
        }
    }
}
