/*
 * Day wheel picker that tracks the selected day and the year and month whose days it lists.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

public interface IWheelDayPicker {
    void setSelectedDay(int day);

    int getCurrentDay();

    void setYearAndMonth(int year, int month);

    int getYear();

    void setYear(int year);

    int getMonth();

    void setMonth(int month);
}
