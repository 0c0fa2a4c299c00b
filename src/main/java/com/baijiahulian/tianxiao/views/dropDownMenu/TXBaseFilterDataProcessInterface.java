package com.baijiahulian.tianxiao.views.dropDownMenu;

import java.util.List;

/**
 * Description：数据操作
 */

public interface TXBaseFilterDataProcessInterface<T> {
    /**
     * 设置全部数据
     * @param sourceData 数据源
     */
    void setAllData(List<T> sourceData);

    /**
     * 在结尾追加数据
     * @param appendData 追加的数据
     */
    void appendData(List<T> appendData);

    /**
     * 在前面插入数据
     * @param insertData 插入的数据
     */
    void insertDataToFront(List<T> insertData);

    /**
     * 删除选中数据
     * @param selectedItem 被选中的数据
     */
    void deleteSelectedItem(T selectedItem);

    /**
     * 拿到被选中的数据
     * @return 选中的数据
     */
    Object getSelectedItem();

    /**
     * 通知数据更新
     */
    void notifyDatasetChanged();
}
