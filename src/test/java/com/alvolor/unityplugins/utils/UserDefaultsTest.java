/*
 * Robolectric tests of UserDefaults. They cover storing, reading and removing values, a removal
 * that waits for the next setter, string sets with a size cap, and behaviour before set-up. The
 * plug-ins' static state is reset after each test.
 */
package com.alvolor.unityplugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvolor.unity.PluginState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserDefaultsTest {

    @After
    public void resetPlugins() throws Exception {
        PluginState.reset();
    }

    @Test
    public void valuesAreStoredReadBackAndRemoved() {
        UserDefaults.setBoolean("sound", true);
        UserDefaults.setString("name", "Ada");
        assertTrue(UserDefaults.getBoolean("sound", false));
        assertEquals("Ada", UserDefaults.getString("name", ""));

        UserDefaults.remove("name");
        assertEquals("", UserDefaults.getString("name", ""));
    }

    @Test
    public void removePreferenceIsWrittenByTheNextSetter() {
        UserDefaults.setString("name", "Ada");

        // removePreference only marks the key, so the value stays readable until a later setter
        // writes the removal.
        UserDefaults.removePreference("name");
        assertEquals("Ada", UserDefaults.getString("name", ""));

        UserDefaults.setBoolean("sound", true);
        // setBoolean on another key carries the pending removal of "name" out with its own write.
        assertEquals("", UserDefaults.getString("name", ""));
    }

    @Test
    public void stringSetKeepsEachValueOnceAndStopsPastItsSize() {
        UserDefaults.addToStringSet("events", "e0", 50);
        UserDefaults.addToStringSet("events", "e0", 50);
        assertEquals(Set.of("e0"), UserDefaults.getStringSet("events"));

        for (int i = 1; i < 60; i++) {
            UserDefaults.addToStringSet("events", "e" + i, 50);
        }
        // With a cap of 50, e0 plus e1 to e59 stop at 51 entries: an add goes through while the
        // set holds 50 or fewer.
        assertEquals(51, UserDefaults.getStringSet("events").size());
    }

    @Test
    public void beforeInitGettersGiveTheDefaultsAndSettersStoreNothing() throws Exception {
        // Clears the state set up at app start, leaving UserDefaults uninitialised.
        PluginState.reset();

        UserDefaults.setBoolean("sound", true);
        UserDefaults.addToStringSet("events", "e0", 50);

        assertFalse(UserDefaults.getBoolean("sound", false));
        assertEquals("none", UserDefaults.getString("name", "none"));
        assertNull(UserDefaults.getStringSet("events"));
    }
}
