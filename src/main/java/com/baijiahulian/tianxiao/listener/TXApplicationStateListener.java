/*
 * Two no-argument notifications, one for entering the background and one for entering the
 * foreground.
 */
package com.baijiahulian.tianxiao.listener;

public interface TXApplicationStateListener {

    void applicationDidEnterBackground();

    void applicationDidEnterForeground();
}
