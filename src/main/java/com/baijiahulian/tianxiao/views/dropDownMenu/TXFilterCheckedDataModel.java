package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * One row of the checked filter: a titled group of choices. getType picks the row: 1 a group of
 * radio buttons (getData a CheckedFilterGroupCell.DataModel), 2 a from/to input
 * (IntervalHintsDataModel), 3 a range slider (IntervalDataModel with the bounds).
 */
public abstract class TXFilterCheckedDataModel extends TXDataModel {

    public abstract String getTitle();

    public abstract int getType();

    public abstract Object getData();
}
