package com.baijiahulian.tianxiao.ui.calendar.listener;

import com.baijiahulian.tianxiao.base.type.TXDate;

/**
 * pickerType is a type value like those TXCalendarPickerModel switches on.
 */
public interface TXCalendarPickerResultListener {

    /**
     * 日期结果
     *
     * @param pickerType 选择器类型
     * @param startDate  开始日期
     * @param endDate    结束日期
     */
    void onResult(int pickerType, TXDate startDate, TXDate endDate);
}
