package com.alvolor.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric, the host, creates the application from the manifest; this launches the
 * launcher activity and does the game scripts' part: tags each line of -Dgame.events and hands on
 * a VIEW intent for -Dgame.link.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    /** The launcher activity, as Android launches it from the manifest, created, started and resumed. */
    static ActivityController<? extends Activity> launchGame(Application application) throws ClassNotFoundException {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).create().start().resume();
    }

    @Test
    public void run() throws Exception {
        ActivityController<? extends Activity> game = launchGame(RuntimeEnvironment.getApplication());

        String events = System.getProperty("game.events");
        if (events != null) {
            for (String event : Files.readAllLines(Paths.get(events))) {
                if (!event.isBlank()) {
                    LocalyticsPlugin.tagEvent(event);
                }
            }
        }
        String link = System.getProperty("game.link");
        if (link != null) {
            game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }

        game.pause().stop().destroy();
    }
}
