/*
 * Year wheel picker that holds a year range with a start and an end, plus the selected year within
 * it.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

public interface IWheelYearPicker {
    void setYearFrame(int start, int end);

    int getYearStart();

    void setYearStart(int yearStart);

    int getYearEnd();

    void setYearEnd(int yearEnd);

    void setSelectedYear(int year);

    int getCurrentYear();
}
