package com.baijiahulian.tianxiao.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baijiahulian.tianxiao.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String SHARE_SDK_APP_KEY = "YOUR_SHARE_SDK_APP_KEY";
  public static final String SHARE_SDK_APP_SECRET = "YOUR_SHARE_SDK_APP_SECRET";
  public static final String FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY";
  public static final String FEEDBACK_APP_SECRET = "YOUR_FEEDBACK_APP_SECRET";
}
