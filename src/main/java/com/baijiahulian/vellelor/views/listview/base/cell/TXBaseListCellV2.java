/*
 * A list cell supplies its layout id, sets up its views from an item view, and receives model
 * data.
 */
package com.baijiahulian.vellelor.views.listview.base.cell;

import android.view.View;

public interface TXBaseListCellV2<T> {
    int getCellLayoutId();

    void initCellViews(View itemView);

    void setData(T model, boolean pretendOnBind);
}
