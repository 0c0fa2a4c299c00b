/*
 * Builds a list cell of type T for the given int view type.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public interface TXOnCreateCellListener<T> {
    TXBaseListCellV2<T> onCreateCell(int viewType);
}
