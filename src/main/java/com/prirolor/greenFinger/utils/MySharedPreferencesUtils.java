package com.prirolor.greenFinger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirolor.greenFinger.base.MyApplication;

import java.util.Set;

/**
 * All of the app's preferences, kept in one SharedPreferences file of the application context.
 * A missing string reads as null, a missing int as 0 and a missing boolean as false.
 */
public class MySharedPreferencesUtils {

    private static final String FILE_NAME = "green_finger_preferences";

    /**
     * The server the app talks to and the app's version belong to the device, not to the
     * signed-in user, so deleteAll keeps them: nothing stores them again until the next start of
     * the process.
     */
    private static final String[] KEPT_BY_DELETE_ALL = {"key_of_server_url", "key_of_custom_server_url", "version_name"};

    private final SharedPreferences sharedPreferences;

    private MySharedPreferencesUtils() {
        sharedPreferences = MyApplication.getMyApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static MySharedPreferencesUtils newInstance() {
        return new MySharedPreferencesUtils();
    }

    public String getStringValue(String key) {
        return sharedPreferences.getString(key, null);
    }

    public String getStringValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so it reads as null again.
     */
    public void putStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putIntValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public float getFloatValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloatValue(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        sharedPreferences.edit().putStringSet(key, values).apply();
    }

    /**
     * Removes every stored value except the server selection (see KEPT_BY_DELETE_ALL).
     */
    public void deleteAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit().clear();
        for (String key : KEPT_BY_DELETE_ALL) {
            String value = sharedPreferences.getString(key, null);
            if (value != null) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }
}
