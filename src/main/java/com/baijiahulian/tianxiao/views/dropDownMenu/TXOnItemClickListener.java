/*
 * Callback receiving the picked item; the single-choice list calls it after each click.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

public interface TXOnItemClickListener<T> {
    void onDoItemClick(T selectedItem);
}
