/*
 * Robolectric tests of AndroidApplicationUtil after init with the application. They cover the
 * advertising id, fetched in the background and read back through the UserDefaults key
 * kpf_advertising_id, and the region, browser, carrier and memory figures read from shadowed
 * system services. The default locale and the plug-ins' static state are restored after each test.
 */
package com.alvolor.unityplugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.alvolor.unity.PluginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so that reset can restore the default locale, which the region test changes.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void init() {
        AndroidApplicationUtil.init(app);
    }

    @After
    public void reset() throws Exception {
        Locale.setDefault(locale);
        PluginState.reset();
    }

    /** Waits for the background tasks queued so far: AsyncTask.execute runs them one after another. */
    private static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute queues this countdown behind the earlier tasks, so a reached latch
        // means those tasks have finished.
        AsyncTask.execute(done::countDown);
        // Fails the test if the queue does not drain within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void advertisingIdIsFetchedOnceAndGivenOnTheNextCall() throws Exception {
        // With nothing stored yet, the first call returns an empty string and the fetch happens in
        // the background.
        assertEquals("", AndroidApplicationUtil.getAndroidAdvertisingId());
        finishBackgroundWork();
        String fetched = AndroidApplicationUtil.getAndroidAdvertisingId();
        // The advertising-id class used by these tests gives a random UUID in text form, which is
        // 36 characters long.
        assertEquals(36, fetched.length());

        UserDefaults.setString("kpf_advertising_id", "stored");
        assertEquals("stored", AndroidApplicationUtil.getAndroidAdvertisingId());
        finishBackgroundWork();
        // Once a value is stored under kpf_advertising_id it is returned, and a further round of
        // background work does not replace it.
        assertEquals("stored", AndroidApplicationUtil.getAndroidAdvertisingId());
    }

    @Test
    public void deviceInformationComesFromTheDevice() {
        Locale.setDefault(Locale.CANADA);
        ResolveInfo browser = new ResolveInfo();
        browser.nonLocalizedLabel = "Browser";
        // The browser is whatever resolves a VIEW intent for an https address, and its
        // nonLocalizedLabel is returned.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com")), browser);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Orange");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3_000_000_000L;
        memory.availMem = 1_000_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        assertEquals("CA", AndroidApplicationUtil.getAndroidRegion());
        assertEquals("Browser", AndroidApplicationUtil.getAndroidBrowser());
        assertEquals("Orange", AndroidApplicationUtil.getAndroidCarrier());
        // Used memory is 3,000,000,000 minus 1,000,000,000, which is 2,000,000,000 bytes; divided
        // by 1,048,576 that gives 1907.35, and the expected value is the whole number 1907.0.
        assertEquals(1907.0, AndroidApplicationUtil.getAndroidMemoryUsed(), 0.0);
    }

    @Test
    public void withoutABrowserOrCarrierTheFallbacksAreGiven() {
        assertEquals("unknown", AndroidApplicationUtil.getAndroidBrowser());
        // When no activity resolves the browser intent, the result is "unknown"; when there is no
        // network operator name, it is "none".
        assertEquals("none", AndroidApplicationUtil.getAndroidCarrier());
    }
}
