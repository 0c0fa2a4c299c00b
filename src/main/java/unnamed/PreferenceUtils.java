/*
 * Static helpers for reading and writing booleans in the default SharedPreferences and for filling
 * a string map without nulls.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * 对SharedPreferences简单封装
 */
public abstract class PreferenceUtils {
    /**
     * Does nothing; both boolean accessors still call it first.
     */
    public static void initPreferences(Context context) {
    }

    public static void putIfNotNull(Map<String,String> map,String key,String value) {
        // Any null argument skips the put.
        if (map != null && key != null && value != null)
            map.put(key,value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        initPreferences(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        initPreferences(context);
        // commit writes synchronously on the calling thread, and its success result is dropped.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
