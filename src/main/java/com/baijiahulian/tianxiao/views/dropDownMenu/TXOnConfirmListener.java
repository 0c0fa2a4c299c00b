/*
 * Callback that receives the filter's selected data when confirmation is requested.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

/**
 * 确认按钮点击事件
 */
public interface TXOnConfirmListener {
    void onDoConfirm(Object selectedData);
}
