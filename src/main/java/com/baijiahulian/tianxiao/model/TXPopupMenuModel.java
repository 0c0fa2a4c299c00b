/*
 * One popup menu entry: a label, an optional icon given by resource id or URL, an event code, an
 * arbitrary param and a selection flag. Identity rests on event alone, so two entries with the
 * same event code are equal and hash alike even if their text or icon differ.
 */
package com.baijiahulian.tianxiao.model;

import android.support.annotation.DrawableRes;

public class TXPopupMenuModel {
    public String text;
    public String iconUrl;
    /**
     * Which constructor is used decides the icon source; the other source stays 0 or null.
     */
    public @DrawableRes int iconResId;
    public int event;
    public Object param;
    public boolean isSelected;

    public TXPopupMenuModel(int event, String text) {
        this.event = event;
        this.text = text;
    }

    public TXPopupMenuModel(int event, @DrawableRes int iconResId, String text) {
        this.event = event;
        this.iconResId = iconResId;
        this.text = text;
    }

    public TXPopupMenuModel(int event, String iconUrl, String text) {
        this.event = event;
        this.iconUrl = iconUrl;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXPopupMenuModel model = (TXPopupMenuModel) o;

        // Only event is compared; text, icons, param and isSelected are ignored, matching
        // hashCode, which returns event.
        return event == model.event;

    }

    @Override
    public int hashCode() {
        return event;
    }
}
