package com.baijiahulian.tianxiao.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Helpers over Gson. The getters never throw: a null object, a missing key, a JSON null or a
 * value of the wrong kind gives the default (or null for objects and arrays).
 */
public class TXJsonUtil {

    private static final Gson GSON = new Gson();

    private TXJsonUtil() {
    }

    /**
     * Parses text that holds a JSON object. Empty text or another kind of JSON value gives null;
     * malformed text throws JsonSyntaxException.
     */
    public static JsonObject parse(String json) {
        if (json == null) return null;
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * Parses text that holds a JSON array. Empty, malformed or non-array text gives null.
     */
    public static JsonArray parseArray(String json) {
        if (json == null) return null;
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Serializes any object (model, list, set...) to JSON text.
     */
    public static String parse(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null or empty text gives null; malformed text throws JsonSyntaxException.
     */
    public static <T> T getModel(String json, Class<T> modelClass) {
        return GSON.fromJson(json, modelClass);
    }

    /**
     * Null or empty text gives null; malformed text throws JsonSyntaxException.
     */
    public static <T> List<T> getModelList(String json, Type listType) {
        return GSON.fromJson(json, listType);
    }

    public static <T> List<T> getModelList(String json, TypeToken<List<T>> listType) {
        return getModelList(json, listType.getType());
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = get(object, key);
        if (element == null) return defaultValue;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = get(object, key);
        if (element == null) return defaultValue;
        try {
            return element.getAsInt();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonObject object, String key, long defaultValue) {
        JsonElement element = get(object, key);
        if (element == null) return defaultValue;
        try {
            return element.getAsLong();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloat(JsonObject object, String key, float defaultValue) {
        JsonElement element = get(object, key);
        if (element == null) return defaultValue;
        try {
            return element.getAsFloat();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static double getDouble(JsonObject object, String key, double defaultValue) {
        JsonElement element = get(object, key);
        if (element == null) return defaultValue;
        try {
            return element.getAsDouble();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(JsonArray array, int index) {
        if (array == null || index < 0 || index >= array.size()) return null;
        JsonElement element = array.get(index);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    /**
     * True when the key is absent or holds JSON null. An empty string or array is a value.
     */
    public static boolean checkValueEmpty(JsonObject object, String key) {
        return get(object, key) == null;
    }

    public static void addInt(JsonObject object, String key, int value) {
        if (object != null) object.addProperty(key, value);
    }

    public static void addLong(JsonObject object, String key, long value) {
        if (object != null) object.addProperty(key, value);
    }

    public static void addString(JsonObject object, String key, String value) {
        if (object != null) object.addProperty(key, value);
    }

    /**
     * The value under key, or null when the object is null, the key absent or the value JSON null.
     */
    private static JsonElement get(JsonObject object, String key) {
        if (object == null || key == null) return null;
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }
}
