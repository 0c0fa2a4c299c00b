/*
 * Callback that the list view models forward each refresh request to.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

public interface TXOnRefreshListener {
    void doRefresh();
}
