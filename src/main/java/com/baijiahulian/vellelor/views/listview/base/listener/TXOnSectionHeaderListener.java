/*
 * Section header hooks that give its view type, set up views in a container and bind the section
 * data.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnSectionHeaderListener<T> {
    int getSectionViewType();

    void initSectionViews(View container);

    void setSectionData(T section);
}
