/*
 * Defines a string-keyed local cache. Put methods store primitives, strings, single models and
 * model lists, and matching getters read them back. The primitive and string getters return a
 * caller-supplied default, while the model getters take a Class or reflective Type. remove deletes
 * a key and contains tests whether one exists.
 */
package com.baijiahulian.vellelor.base.cache;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.List;

/**
 * desc: 本地缓存接口
 */
public interface TXBaseCacheInterface {

  /* ------------  put  ------------*/
  void putInt(String key, int value);

  void putLong(String key, long value);

  void putFloat(String key, float value);

  void putBoolean(String key, boolean value);

  void putString(String key, String value);

  <T> void putModel(String key, T model);

  <T> void putModelList(String key, List<T> list);

  /* ------------  get  ------------*/
  int getInt(String key, int defaultValue);

  long getLong(String key, long defaultValue);

  float getFloat(String key, float defaultValue);

  boolean getBoolean(String key, boolean defaultValue);

  String getString(String key, String defaultValue);

  <T> T getModel(String key, @NonNull Class<T> clazz);

  <T> List<T> getModelList(String key, @NonNull Type type);

  void remove(String key);

  boolean contains(String key);

}
