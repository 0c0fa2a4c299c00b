/*
 * Single-method callback that returns a key string whenever a caller asks for one.
 */
package com.baijiahulian.tianxiao.ui.listener;

public interface TXOnGetHighLightKeyListener {

    String onGetHighLightKey();

}
