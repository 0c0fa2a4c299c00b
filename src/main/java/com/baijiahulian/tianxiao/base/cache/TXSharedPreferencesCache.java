package com.baijiahulian.tianxiao.base.cache;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.baijiahulian.vellelor.base.cache.TXBaseCacheInterface;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Key/value cache kept in one SharedPreferences file, so values are read back on the next start.
 * Models and model lists are stored as JSON strings. Writes are applied asynchronously; the
 * subclasses that need it add synchronous (commit) variants.
 */
abstract class TXSharedPreferencesCache implements TXBaseCacheInterface {

    private static final Gson GSON = new Gson();

    /**
     * The preferences behind this cache, never null once the cache is usable.
     */
    protected abstract SharedPreferences getPreferences();

    /* ------------  put  ------------*/
    @Override
    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * A null model removes the key.
     */
    @Override
    public <T> void putModel(String key, T model) {
        if (model == null) {
            remove(key);
            return;
        }
        putString(key, GSON.toJson(model));
    }

    /**
     * A null list removes the key.
     */
    @Override
    public <T> void putModelList(String key, List<T> list) {
        if (list == null) {
            remove(key);
            return;
        }
        putString(key, GSON.toJson(list));
    }

    /* ------------  get  ------------*/
    // A value stored under the key with another type gives the default instead of throwing.
    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return getPreferences().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return getPreferences().getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            return getPreferences().getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return getPreferences().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            return getPreferences().getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Null when the key is missing or its JSON does not fit the class.
     */
    @Override
    public <T> T getModel(String key, @NonNull Class<T> clazz) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Null when the key is missing or its JSON does not fit the type.
     */
    @Override
    public <T> List<T> getModelList(String key, @NonNull Type type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return getPreferences().contains(key);
    }
}
