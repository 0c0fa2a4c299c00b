/*
 * Single-method contract whose onBackPressed returns a boolean for the caller to act on.
 */
package com.baijiahulian.tianxiao.listener;

public interface IProcessBackBtn {
    boolean onBackPressed();
}
