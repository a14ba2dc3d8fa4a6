/*
 * Static helpers that report device facts: advertising ID, region, default browser, carrier and
 * memory in use. Browser, carrier, memory and the advertising lookup need the context saved by
 * init. Each helper catches failures and returns a fixed fallback instead of throwing.
 */
package com.alvolor.unityplugins.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.MissingResourceException;

public class AndroidApplicationUtil
{
    private static String ADVERTISING_ID_KEY = "kpf_advertising_id";
    /**
     * Ensures the background ID lookup starts only once per process.
     */
    private static boolean mDidRequestAdvertisingId;
    private static String sAdvertisingId;
    private static Context sContext;
    
    public static void init(Context context)
    {
        sContext = context;
    }
    
    public static String getAndroidAdvertisingId()
    {
        // The returned value is whatever UserDefaults holds at this moment. A fresh ID found by
        // the background task is stored and seen only on a later call.
        sAdvertisingId = UserDefaults.getString(ADVERTISING_ID_KEY, "");
        if(!mDidRequestAdvertisingId)
        {
            mDidRequestAdvertisingId = true;
            AsyncTask.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(sContext);
                        if(adInfo != null)
                        {
                            String newAdvertisingId = adInfo.getId();
                            // The ID is written only when it differs from the value read earlier.
                            // Any exception here, including a null ID or a missing context, is
                            // swallowed.
                            if(!newAdvertisingId.equals(sAdvertisingId)) {
                                UserDefaults.setString(ADVERTISING_ID_KEY, newAdvertisingId);
                            }
                        }
                    } catch (Exception consumed) {}
                }
            });
        }
        
        return sAdvertisingId;
    }
    
    public static String getAndroidRegion()
    {
        String region = "";
        
        try {
            region = Locale.getDefault().getCountry();
        } catch(MissingResourceException e) {
            //return default instead
            region = "US";
        }
        
        return region;
    }
    
    public static String getAndroidBrowser()
    {
        try {
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
            // Resolves which activity would open a web URL; if none resolves, the null result
            // throws and "unknown" is returned.
            final ResolveInfo defaultBrowser = sContext.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            
            return defaultBrowser.loadLabel(sContext.getPackageManager()).toString();
        } catch(Exception e) {
            return "unknown";
        }
    }
    
    public static String getAndroidCarrier()
    {
        try {
            TelephonyManager telephonyManager
            = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                String carrier = telephonyManager.getNetworkOperatorName();
                // An empty operator name, a missing service or an exception each yield "none".
                if (carrier.isEmpty() == false) {
                    return carrier;
                }
            }
        } catch(Exception e) {}
        
        return "none";
    }
    
    public static double getAndroidMemoryUsed()
    {
        try {
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mem);
            long totalMem = mem.totalMem;
            long availMem = mem.availMem;
            long usedMem = totalMem - availMem;
            // Integer division truncates before the conversion to double. For example,
            // 2,000,000,000 used bytes divided by 1,048,576 gives 1907, returned as 1907.0
            // megabytes.
            return usedMem/(1024*1024);
        } catch(Exception e) {
            return 0.0;
        }
    }
}
