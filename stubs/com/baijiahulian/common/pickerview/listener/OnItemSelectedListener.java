/** Stand-in for the maker's common library (not served): wheel picker selection callback. */
package com.baijiahulian.common.pickerview.listener;

/**
 * Told by a WheelView when a user scroll comes to rest on another item.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
