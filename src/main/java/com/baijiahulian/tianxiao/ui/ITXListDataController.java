/*
 * Declares what a list controller supplies: the list view to manage, and hooks for showing the
 * error, empty and progress views.
 */
package com.baijiahulian.tianxiao.ui;

import android.view.View;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;

/**
 * 控制器负责当列表为空、错误、加载中时的动画状态
 */

public interface ITXListDataController {

    AbsListView getListView();

    void showErrorView(TXErrorModel errorModel);

    void willShowEmptyView(View view);

    void willShowProgressView(View view);

}
