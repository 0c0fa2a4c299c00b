/*
 * Single-method factory contract that returns a TXAbsMainFragment to its caller.
 */
package com.baijiahulian.tianxiao.listener;

import com.baijiahulian.tianxiao.ui.TXAbsMainFragment;

public interface ITXCreateMainFragment {
    TXAbsMainFragment createMainFragment();
}
