/*
 * Callback that receives a single chosen date as a TXDate.
 */
package com.baijiahulian.tianxiao.ui.calendar.listener;

import com.baijiahulian.tianxiao.base.type.TXDate;

public interface TXOnSelectDateListener {

    /**
     * 选择日期
     *
     * @param date 日期
     */
    void onSelectDate(TXDate date);
}
