package com.alvolor.unity;

import com.alvolor.unityplugins.analytics.localytics.LocalyticsPlugin;
import com.alvolor.unityplugins.utils.AndroidApplicationUtil;
import com.alvolor.unityplugins.utils.UserDefaults;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the plug-ins' static state outlives a test, so each test class resets it after each test. */
public final class PluginState {

    private PluginState() {}

    /** Clears the plug-ins' static fields (Strings aside: they are keys or read afresh), as in a new process. */
    public static void reset() throws IllegalAccessException {
        for (Class<?> plugin : new Class<?>[] {LocalyticsPlugin.class, UserDefaults.class, AndroidApplicationUtil.class}) {
            for (Field field : plugin.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
    }

    /** The messages logged under a tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
