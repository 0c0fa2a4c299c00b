/*
 * Supplies callers with the Android Context and the current campus id and name.
 */
package com.baijiahulian.tianxiao.base;

import android.content.Context;

/**
 * desc ：数据提供Context
 */
public interface TXContext {
    Context getAndroidContext();

    long getCampusId();

    String getCampusName();
}
