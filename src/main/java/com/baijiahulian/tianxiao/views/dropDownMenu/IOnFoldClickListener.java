/*
 * Receives the tab's data model and its new fold state.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

/**
 * 点击弹出列表折叠时的监听器
 */
public interface IOnFoldClickListener {
    void onFoldClick(TXFilterCheckedDataModel titleTab, boolean isFold);
}
