/** Stand-in for the maker's common library (not served): data source of a wheel picker. */
package com.baijiahulian.common.pickerview.adapter;

/**
 * Items of a WheelView. The wheel shows each item's toString().
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
