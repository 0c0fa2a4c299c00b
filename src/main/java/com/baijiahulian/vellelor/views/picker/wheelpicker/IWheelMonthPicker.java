/*
 * Month wheel picker that sets the selected month and reads the current one.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

public interface IWheelMonthPicker {
    void setSelectedMonth(int month);

    int getCurrentMonth();
}
