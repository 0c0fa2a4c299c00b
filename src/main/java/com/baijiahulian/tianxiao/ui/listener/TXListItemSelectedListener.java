/*
 * Callback that answers whether a given list item counts as selected.
 */
package com.baijiahulian.tianxiao.ui.listener;

public interface TXListItemSelectedListener<T> {

    boolean isSelected(T t);

}
