package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * One choice of a drop-down filter list. The single-choice list matches the selection by getId;
 * the multi-choice list gives items whose getType is -100 a row type of their own.
 */
public abstract class TXFilterDataModel extends TXDataModel {

    public abstract long getId();

    /**
     * Text of the row.
     */
    public abstract String getTitle();

    /**
     * Text the drop-down tab shows once this choice is picked.
     */
    public abstract String getTabTitle();

    public abstract int getType();
}
