/*
 * Static wrappers around SharedPreferences. Each call names a preferences file, opens it in
 * private mode through the application context, and reads or writes one key. The "2"-suffixed
 * writers use commit, so the value is on disk when they return; each getter returns the supplied
 * default when the key is absent.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrania.market.manager.AppLike;

public class SpUtil {
    /**
     * Overwritten on every call with the file just opened; no method relies on an earlier value.
     */
    private static SharedPreferences preferences;
    private static String TAG = SpUtil.class.getSimpleName();

    public static void putBoolean2(String name, String key, boolean value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit blocks the calling thread until the write reaches disk.
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void putString2(String name, String key, String value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    public static void clear2(String name) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Removes every key in the named file.
        preferences.edit().clear().commit();
    }

    public static void putLong2(String name, String key, long value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    public static void putInt2(String name, String key, int value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * The third argument is the default returned when the key is absent.
     */
    public static String getString(String name, String key, String value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getString(key, value);
    }

    public static int getInt(String name, String key, int value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getInt(key, value);
    }

    public static long getLong(String name, String key, long value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException.
        return preferences.getLong(key, value);
    }

    public static boolean getBoolean(String name, String key, boolean value) {
        preferences = AppLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, value);
    }
}
