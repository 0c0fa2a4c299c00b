/*
 * Scroll callback that reports state changes as one of the three int constants below, plus the
 * scroll amount dy.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TXOnScrollListener {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;

    void onScrollStateChanged(@STATUS int newState);

    void onScrolled(int dy);

    /**
     * Kept only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface STATUS {
    }
}
