/*
 * Robolectric tests of LocalyticsPlugin, checked through the lines the Localytics class logs under
 * its tag. They cover events given as JSON or as maps, settings, what is dropped before
 * integration, and the debug build, which caches events and asks for storage permission before
 * redirecting logs to disk. Each test starts from a cleared log and resets the plug-ins' static
 * state afterwards. The build counts as release unless a test sets the debuggable flag before
 * integrating.
 */
package com.alvolor.unityplugins.analytics.localytics;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.alvolor.unity.PluginState.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alvolor.unity.CustomUnityPlayerActivity;
import com.alvolor.unity.PluginState;
import com.alvolor.unityplugins.utils.UserDefaults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocalyticsPluginTest {

    /**
     * Attributes is a string that holds a nested JSON object, and it reaches Localytics as the map
     * {k=v}.
     */
    private static final String WIN = "{\"Name\":\"Win\",\"Attributes\":\"{\\\"k\\\":\\\"v\\\"}\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearStartLog() {
        // Drops the lines from the integration that ran at app start.
        ShadowLog.clear();
    }

    @After
    public void resetPlugins() throws Exception {
        PluginState.reset();
    }

    /** A debug build: the application is debuggable when the plug-in integrates. */
    private void integrateDebugBuild() {
        // The flag must be set before autoIntegrate runs, because the plug-in checks it while
        // integrating; the later clear drops the integration lines.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LocalyticsPlugin.autoIntegrate(app);
        ShadowLog.clear();
    }

    /** The events that reached Localytics (the plug-in also logs its own lines under that tag). */
    private static List<String> sentEvents() {
        // Only tagEvent lines are kept, since the same tag also carries setCustomerId, openSession
        // and similar lines.
        return logs("Localytics").stream().filter(line -> line.startsWith("tagEvent ")).toList();
    }

    @Test
    public void tagEventFromJsonSendsNameAndAttributes() {
        LocalyticsPlugin.tagEvent(WIN);
        LocalyticsPlugin.tagEvent("{}");

        // "{}" yields an empty name, which is why the line has two spaces, and an empty attribute
        // map.
        assertEquals(List.of("tagEvent Win {k=v}", "tagEvent  {}"), sentEvents());
    }

    @Test
    public void tagEventFromMapSendsNameAndAttributes() {
        LocalyticsPlugin.tagEvent(LocalyticsPlugin.createEventMap("Win", new HashMap<>(Map.of("k", "v")), 5));
        // A map built from a name alone carries an empty attribute map.
        LocalyticsPlugin.tagEvent(LocalyticsPlugin.createEventMap("Lose"));

        assertEquals(List.of("tagEvent Win {k=v}", "tagEvent Lose {}"), sentEvents());
    }

    @Test
    public void settingsReachLocalytics() {
        LocalyticsPlugin.setCustomDimension(2, "teacher");
        LocalyticsPlugin.setOptedOut(true);
        LocalyticsPlugin.setPrivacyOptedOut(true);

        assertEquals(List.of("setCustomDimension 2 teacher", "setOptedOut true", "setPrivacyOptedOut true"), logs("Localytics"));
    }

    @Test
    public void beforeIntegrationOnlyOptingOutIsSent() throws Exception {
        // Resetting first undoes the integration done at app start, so the plug-in behaves as not
        // yet integrated.
        PluginState.reset();

        LocalyticsPlugin.tagEvent(WIN);
        LocalyticsPlugin.tagEvent(LocalyticsPlugin.createEventMap("Win"));
        LocalyticsPlugin.setCustomDimension(2, "teacher");
        LocalyticsPlugin.setPrivacyOptedOut(true);
        LocalyticsPlugin.setOptedOut(true);

        // Only opting out gets through; events, custom dimensions and privacy opt-out are all
        // dropped before integration.
        assertEquals(List.of("setOptedOut true"), logs("Localytics"));
    }

    @Test
    public void debugBuildCachesEventsAndOpensNoSession() {
        integrateDebugBuild();
        ActivityController<CustomUnityPlayerActivity> game = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();

        LocalyticsPlugin.tagEvent(WIN);
        LocalyticsPlugin.tagEvent(WIN);
        game.newIntent(new Intent(Intent.ACTION_VIEW));
        game.pause().stop();

        assertEquals(List.of(), logs("Localytics"));
        // Two identical events are cached once in the string set localyticsEventCache, and neither
        // the new intent nor pausing reaches Localytics.
        assertEquals(Set.of(WIN), UserDefaults.getStringSet("localyticsEventCache"));
    }

    @Test
    public void debugBuildAsksForStorageThenRedirectsLogsToDisk() {
        integrateDebugBuild();
        CustomUnityPlayerActivity game = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(game);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        LocalyticsPlugin.redirectLogsToDisk(game);
        // While the rationale should be shown, no permission request is made.
        assertNull(shadow.getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        LocalyticsPlugin.redirectLogsToDisk(game);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(LocalyticsPlugin.WRITING_EXTERNAL_STORAGE_REQUEST, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Without a rationale, WRITE_EXTERNAL_STORAGE is requested with the plug-in's request
        // code, and nothing is redirected until the result comes back.
        assertEquals(List.of(), logs("Localytics"));

        shadow.grantPermissions(WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Delivering the granted result to the activity makes the plug-in redirect logs with
        // writeExternally true.
        assertTrue(logs("Localytics").contains("redirectLogsToDisk true"));
    }

    @Test
    public void releaseBuildAsksForNothing() {
        CustomUnityPlayerActivity game = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();

        LocalyticsPlugin.redirectLogsToDisk(game);

        // Without the debuggable flag, redirecting asks for no permission.
        assertNull(shadowOf(game).getLastRequestedPermission());
    }
}
