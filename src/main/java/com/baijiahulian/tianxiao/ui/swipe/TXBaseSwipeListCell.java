/*
 * Declares a list cell that also supplies the layout resource id for its swipe view.
 */
package com.baijiahulian.tianxiao.ui.swipe;

import com.baijiahulian.common.listview.BaseListCell;

public interface TXBaseSwipeListCell<T> extends BaseListCell<T> {

    int getSwipeLayoutResourceId();

}
