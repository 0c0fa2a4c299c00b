/*
 * Callback that puts a text string onto the given container view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnHeaderTipListener {
    void setText(View container, String text);
}
