/*
 * Holds one integer wheel value and produces its display text, either from an optional listener or
 * as the plain decimal number. Equality compares only the number, so items built by separate
 * getItem calls with the same value are equal.
 */
package com.baijiahulian.vellelor.views.timepicker.data;

public class TXNumericIntervalWheelData {

    public interface OnGetPickerViewTextListener {
        String onGetPickerViewText(TXNumericIntervalWheelData data);
    }

    public int number;
    private TXNumericIntervalWheelData.OnGetPickerViewTextListener mGetPickerViewTextListener;

    public TXNumericIntervalWheelData(int number, OnGetPickerViewTextListener mGetPickerViewTextListener) {
        this.number = number;
        this.mGetPickerViewTextListener = mGetPickerViewTextListener;
    }


    public String getPickerViewText() {

        // With no listener the text is the bare number, e.g. "15". toString returns the same text,
        // so anything that prints the item shows the listener's text.
        if (mGetPickerViewTextListener != null) {
            return mGetPickerViewTextListener.onGetPickerViewText(this);
        }
        return String.valueOf(number);
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXNumericIntervalWheelData that = (TXNumericIntervalWheelData) o;

        return number == that.number;
    }

    @Override
    public int hashCode() {
        return (int) (number ^ (number >>> 32));
    }

}
