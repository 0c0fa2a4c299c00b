package com.baijiahulian.vellelor.views.picker.wheelpicker;

/**
 * Lets a picker turn its debug mode on or off.
 */
public interface IDebug {
    /**
     * Switch debug mode on or off.
     *
     * @param isDebug true if debug mode, false if release mode.
     */
    void setDebug(boolean isDebug);
}
