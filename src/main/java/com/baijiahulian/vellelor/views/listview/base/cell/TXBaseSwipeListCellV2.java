/*
 * A list cell that also supplies separate swipe and content layout ids.
 */
package com.baijiahulian.vellelor.views.listview.base.cell;

public interface TXBaseSwipeListCellV2<T> extends TXBaseListCellV2<T> {
    int getSwipeLayoutId();

    int getContentLayoutId();
}
