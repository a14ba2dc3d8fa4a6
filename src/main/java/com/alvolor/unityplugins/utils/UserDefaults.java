/*
 * Static wrapper over one private SharedPreferences file opened by init, with one shared editor
 * kept for reuse. Before init, getters return their defaults or null and setters do nothing. The
 * boolean and string setters write through the shared editor, while remove and the string-set
 * update use a fresh editor each time.
 */
package com.alvolor.unityplugins.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

//Non-obfuscated UserDefaults class.
@SuppressWarnings("unused")
public class UserDefaults
{
    private static SharedPreferences PREFERENCES;
    private static SharedPreferences.Editor PREFERENCES_EDITOR;
    
    /**
     * Only the first call takes effect; later calls, even with another preferences name, keep the
     * existing file and editor.
     */
    public static void init(Context context, String preferencesName)
    {
        //INITIALIZE PREFERENCES
        if(PREFERENCES == null) {
            PREFERENCES = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
        
        //INITIALIZE EDITOR
        if(PREFERENCES_EDITOR == null) {
            PREFERENCES_EDITOR = PREFERENCES.edit();
        }
    }
    
    //SETTERS
    public static void setBoolean(String key, boolean value) {
        if(PREFERENCES == null) {
            return;
        }
        
        if(PREFERENCES_EDITOR == null) {
            return;
        }
        
        // apply writes in the background. The value is readable at once but may not be on disk
        // yet.
        PREFERENCES_EDITOR.putBoolean(key, value).apply();
    }
    
    //GETTERS
    public static boolean getBoolean(String key, boolean defaultValue) {
        if(PREFERENCES == null) {
            return defaultValue;
        }
        
        return PREFERENCES.getBoolean(key, defaultValue);
    }
    
    //SETTERS
    public static void setString(String key, String value) {
        if(PREFERENCES == null) {
            return;
        }
        
        if(PREFERENCES_EDITOR == null) {
            return;
        }
        
        PREFERENCES_EDITOR.putString(key, value).apply();
    }
    
    //GETTERS
    public static String getString(String key, String defaultValue) {
        if(PREFERENCES == null) {
            return defaultValue;
        }
        
        return PREFERENCES.getString(key, defaultValue);
    }
    
    /**
     * Only stages the removal on the shared editor; it is written when the next setBoolean or
     * setString applies that editor.
     */
    public static void removePreference(String key)
    {
        if(PREFERENCES == null) {
            return;
        }
        
        if(PREFERENCES_EDITOR == null) {
            return;
        }
        
        //Note that you must call apply() or commit() to save the changes you make.
        PREFERENCES_EDITOR.remove(key);
    }
    
    /**
     * Removes the key and applies the change at once through a fresh editor.
     */
    public static void remove(String key) {
        if(PREFERENCES == null) {
            return;
        }
        
        PREFERENCES.edit().remove(key).apply();
    }
    
    /**
     * A null key, a null value or an uninitialized store is ignored. The size check happens before
     * adding, so with maxSize 50 a set of 50 accepts one more and stops at 51. Adding a value
     * already present leaves the set as it was.
     */
    public static void addToStringSet(String key, String value, int maxSize)
    {
        if(PREFERENCES == null) {
            return;
        }
        
        if(key == null) {
            return;
        }
    
        if(value == null) {
            return;
        }
    
        Set<String> existingSet = getStringSet(key);
    
        if(existingSet == null) {
            return;
        }
    
        if(existingSet.size() > maxSize) {
            return;
        }
    
        //Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> updatedSet = new HashSet<String>(existingSet);
        updatedSet.add(value);
    
        PREFERENCES.edit().putStringSet(key, updatedSet).apply();
    }
    
    public static Set<String> getStringSet(String key)
    {
        if(PREFERENCES == null) {
            return null;
        }
        
        // Returns an empty new set when the key is absent, so null means only that init has not
        // run.
        return PREFERENCES.getStringSet(key, new HashSet<String>());
    }
}
