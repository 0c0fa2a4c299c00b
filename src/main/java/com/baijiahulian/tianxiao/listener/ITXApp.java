/*
 * Pair of no-argument hooks, appStart and appStop, neither returning a value.
 */
package com.baijiahulian.tianxiao.listener;

public interface ITXApp {
    void appStart();

    void appStop();
}
