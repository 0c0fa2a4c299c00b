/*
 * Two-call lifecycle contract: init to set up, destroy to release.
 */
package com.baijiahulian.tianxiao.ui;

public interface TXBasePresenter {

    void init();

    void destroy();
}
