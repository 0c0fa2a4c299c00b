/*
 * Callback with no arguments that is invoked to refresh a section.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

public interface TXOnSectionRefreshListener {
    void refresh();
}
