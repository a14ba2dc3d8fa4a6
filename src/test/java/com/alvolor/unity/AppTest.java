/*
 * Robolectric tests of app start and of the game activity's lifecycle, checked through the
 * messages that the plug-ins and the Localytics class write to the log under their tags.
 * Robolectric builds the application before each test, so its start-up lines are already in the
 * log, and later tests clear the log first to compare only their own calls. The plug-ins' static
 * state is reset after each test.
 */
package com.alvolor.unity;

import static com.alvolor.unity.PluginState.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;
import com.alvolor.unityplugins.utils.UserDefaults;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application Robolectric created from the manifest, whose start-up has already run by the
     * time a test body starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetPlugins() throws Exception {
        PluginState.reset();
    }

    @Test
    public void appStartSetsUpThePluginsAndOpensTheFirstSession() {
        assertTrue(app instanceof UnityApplication);
        assertEquals(List.of("TLSv1.2 enabled for HTTPS connections"), logs("TlsUtility"));
        // Start-up order: uploads unpaused, integration with the package name, a null customer id
        // because no ANDROID_ID was set yet, then a session is opened.
        assertEquals(List.of("pauseDataUploading false", "integrate com.alvolor.pictoschoolgp", "setCustomerId null", "openSession"),
                logs("Localytics"));

        UserDefaults.setString("name", "Ada");
        // UserDefaults writes into the private shared preferences named AlvolorPreferences.
        assertEquals("Ada", app.getSharedPreferences("AlvolorPreferences", Context.MODE_PRIVATE).getString("name", null));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Integrating again after ANDROID_ID is set passes that id, device-7, as the customer id.
        LocalyticsPlugin.autoIntegrate(app);
        assertTrue(logs("Localytics").contains("setCustomerId device-7"));
    }

    @Test
    public void launchShowsAPlayerAndOpensASession() throws Exception {
        ShadowLog.clear();
        Activity game = GameRun.launchGame(app).get();

        // The launcher activity's content view holds the UnityPlayer as its first child.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        Intent launch = game.getIntent();
        assertEquals(List.of("onCreate " + launch, "onResume " + launch), logs("HelpchatterPlugin"));
        // Resuming the game opens a session, uploads, and hands the launch intent to Localytics'
        // test-mode handling.
        assertEquals(List.of("openSession", "upload", "handleTestMode " + launch), logs("Localytics"));
    }

    @Test
    public void aNewIntentBecomesCurrentAndReachesLocalytics() throws Exception {
        ActivityController<? extends Activity> game = GameRun.launchGame(app);
        // Cleared after launch so that only the lines caused by the new intent are compared.
        ShadowLog.clear();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pictoschool://open"));

        game.newIntent(link);

        assertEquals(List.of("onNewIntent " + link), logs("HelpchatterPlugin"));
        assertEquals(List.of("onNewIntent " + link), logs("Localytics"));
    }

    @Test
    public void leavingTheGameClosesTheSessionAndOtherActivitiesOpenNone() throws Exception {
        ActivityController<? extends Activity> game = GameRun.launchGame(app);
        ShadowLog.clear();

        game.pause().stop();
        assertEquals(List.of("onPause " + game.get().getIntent()), logs("HelpchatterPlugin"));
        // Leaving the game closes the session and then uploads.
        assertEquals(List.of("closeSession", "upload"), logs("Localytics"));

        ShadowLog.clear();
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // A plain Activity going through the same steps causes no Localytics calls, so session
        // handling is tied to the game activity, not to every activity.
        assertEquals(List.of(), logs("Localytics"));
    }
}
