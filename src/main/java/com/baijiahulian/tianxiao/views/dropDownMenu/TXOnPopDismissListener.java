/*
 * Callback run when the filter's drop-down view is dismissed.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

/**
 * 筛选视图消失事件
 */
public interface TXOnPopDismissListener {
    void doPopDismiss();
}
