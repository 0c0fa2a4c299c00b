/*
 * Hands media items and their thumbnail views to a media browser screen, and sets up the
 * shared-element transition back to the thumbnails. startBrowser stores the list and a clamped
 * start position for the browser to read through the getters. It also names each thumbnail for the
 * transition and registers a one-shot exit callback on the launching activity. The browser reports
 * its last position through setFinishPosition, and the callback then moves the shared element to
 * that thumbnail.
 */
package com.baijiahulian.tianxiao.manager;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TXMediaBrowserManager {

    static final class InnerHolder {
        private static final TXMediaBrowserManager INSTANCE = new TXMediaBrowserManager();
    }

    public static TXMediaBrowserManager getInstance() {
        return TXMediaBrowserManager.InnerHolder.INSTANCE;
    }

    private int mStartPosition;
    private int mFinishPosition;
    private ArrayList<TXMediaModel> mMediaList;
    private WeakReference<Activity> mWrAct;
    private WeakReference<List<View>> mWrOriginViews;


    private TXMediaBrowserManager() {
    }

    public void startBrowser(Activity activity, final List<View> views, ArrayList<TXMediaModel> list, int startPosition) {
        if (activity == null || views == null || list == null || views.isEmpty() || list.isEmpty()) {
            return;
        }

        clear();

        // Only the first min(views, items) thumbnails take part, and only the upper bound of the
        // start position is clamped. Example: 5 views, 3 items and startPosition 4 give viewSize 3
        // and mStartPosition 2.
        int viewSize = views.size();
        int size = list.size();
        if (viewSize > size) {
            viewSize = size;
        }
        mStartPosition = startPosition >= viewSize ? viewSize - 1 : startPosition;
        mMediaList = list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view;
            for (int i = 0; i < viewSize; i++) {
                view = views.get(i);
                // Existing transition names are kept. Missing ones are built from the index, which
                // is the same name the callback builds for mFinishPosition.
                if (view != null && TextUtils.isEmpty(view.getTransitionName())) {
                    view.setTransitionName(activity.getString(R.string.tx_transition_name_format, i));
                }
            }

            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    Activity act = mWrAct.get();
                    if (act == null) {
                        return;
                    }
                    // Only remap the shared element when the browser finished on another position
                    if (mStartPosition != mFinishPosition && names.size() > 0) {
                        // Clear the current names for the transition
                        names.clear();

                        // Clear out the previous sharedElements map
                        sharedElements.clear();

                        // Find the current view
                        final List<View> listViews = mWrOriginViews.get();
                        if (listViews != null) {
                            int listViewSize = listViews.size();
                            int listSize = mMediaList.size();
                            // A finish position outside the views or the list leaves names and
                            // sharedElements empty.
                            if (mFinishPosition < listViewSize && mFinishPosition < listSize) {
                                View thumbView = listViews.get(mFinishPosition);
                                TXMediaModel mediaModel = mMediaList.get(mFinishPosition);
                                String name = act.getString(R.string.tx_transition_name_format, mFinishPosition);
                                names.add(name);
                                sharedElements.put(name, thumbView);
                            }
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The callback unregisters itself, so later transitions of this activity
                        // are not remapped.
                        act.setExitSharedElementCallback(null);
                    }
                }
            });
        }
        mWrAct = new WeakReference<>(activity);
        mWrOriginViews = new WeakReference<>(views);
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public ArrayList<TXMediaModel> getMediaList() {
        return mMediaList;
    }

    public void setFinishPosition(int finishPosition) {
        mFinishPosition = finishPosition;
    }

    /**
     * Drops the references to the previous browse's activity and views.
     */
    private void clear() {
        if (mWrAct != null) {
            mWrAct.clear();
        }
        if (mWrOriginViews != null) {
            mWrOriginViews.clear();
        }
    }
}
