/** Stand-in for the maker's common library (not served): date/time picker kinds. */
package com.baijiahulian.common.pickerview;

/**
 * Holds the kinds of date/time picker; callers use only {@link Type} (given to WheelTime).
 */
public class TimePickerView {

    /**
     * Which wheels a WheelTime shows. Hidden wheels keep their values.
     */
    public enum Type {
        /** year, month, day, hour and minute */
        ALL,
        /** year, month and day */
        YEAR_MONTH_DAY,
        /** hour and minute */
        HOUR_MINUTE
    }
}
