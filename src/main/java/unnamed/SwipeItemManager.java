/*
 * Tracks which swipeable list items are open and keeps recycled SwipeLayout views consistent with
 * that state. Single mode holds one position in openPosition, with -1 meaning none; Multiple mode
 * collects positions in openPositions. bindSwipeLayout attaches listeners to each view once. User
 * swipes update the state through ItemSwipeListener, while openItem and closeItem change it in
 * code and call the notifier. ItemShowListener reapplies isOpen each time a view lays out.
 */
package unnamed;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes.Mode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * swipelayout的相关manager
 * add and bind the swipelayout
 * */


public class SwipeItemManager {
    public final int noPosition = -1;
    private Mode mode;
    protected int openPosition;
    protected Set<Integer> openPositions;
    /**
     * Every SwipeLayout bound for the first time is added here, whether open or not.
     * closeAllExcept and closeAllItems iterate over this set.
     */
    protected Set<SwipeLayout> openLayouts;
    protected DataSetNotifier notifier;

    public SwipeItemManager(DataSetNotifier notifier) {
        this.mode = Mode.Single;
        this.openPosition = -1;
        this.openPositions = new HashSet();
        this.openLayouts = new HashSet();
        if (notifier == null) {
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
        } else {
            this.notifier = notifier;
        }
    }

    public Mode getMode() {
        return this.mode;
    }

    /**
     * Changing the mode discards all tracked positions and layouts, because Single and Multiple
     * state live in different fields.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        this.openPositions.clear();
        this.openLayouts.clear();
        this.openPosition = -1;
    }

    /**
     * 添加lis
     * */
    public void bindSwipeLayout(View parentView, int position, int resId) {
        // A resId of 0 or less is ignored. resId also serves as the tag key, which
        // View.setTag(int, Object) requires to be a resource id.
        if (resId > 0) {
            SwipeLayout swipeLayout = (SwipeLayout) parentView.findViewById(resId);
            if (swipeLayout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            } else {
                SwipeItemManager.ItemSwipeListener swipeListener;
                // No tag means this view has never been bound. A recycled view already has
                // listeners, so they are moved to the new position instead of stacking a second
                // set.
                if (swipeLayout.getTag(resId) == null) {
                    swipeListener = new SwipeItemManager.ItemSwipeListener(position);
                    SwipeItemManager.ItemShowListener showListener = new SwipeItemManager.ItemShowListener(position);
                    swipeLayout.addSwipeListener(swipeListener);
                    swipeLayout.addOnLayoutListener(showListener);
                    swipeLayout.setTag(resId, new SwipeItemManager.ViewHolderTag(position, swipeListener, showListener));
                    this.openLayouts.add(swipeLayout);
                } else {
                    SwipeItemManager.ViewHolderTag swipeListener1 = (SwipeItemManager.ViewHolderTag) swipeLayout.getTag(resId);
                    swipeListener1.itemListener.setPosition(position);
                    swipeListener1.visibilityListener.setPosition(position);
                    swipeListener1.position = position;
                }

            }
        }
    }

    public void openItem(int position) {
        if (this.mode == Mode.Multiple) {
            if (!this.openPositions.contains(position)) {
                this.openPositions.add(position);
            }
        } else {
            // Single mode replaces any earlier open position. The old item then reports isOpen
            // false and closes at its next layout.
            this.openPosition = position;
        }

        this.notifier.notifyDatasetChanged();
    }

    public void closeItem(int position) {
        if (this.mode == Mode.Multiple) {
            this.openPositions.remove(position);
        } else if (this.openPosition == position) {
            this.openPosition = -1;
        }

        this.notifier.notifyDatasetChanged();
    }

    /**
     * Compares by reference and closes every other tracked layout, whether open or not.
     */
    public void closeAllExcept(SwipeLayout layout) {
        Iterator iterator = this.openLayouts.iterator();

        while (iterator.hasNext()) {
            SwipeLayout s = (SwipeLayout) iterator.next();
            if (s != layout) {
                s.close();
            }
        }

    }

    /**
     * Clears the state and closes the tracked views directly. Unlike openItem and closeItem, it
     * does not call the notifier.
     */
    public void closeAllItems() {
        if (this.mode == Mode.Multiple) {
            this.openPositions.clear();
        } else {
            this.openPosition = -1;
        }

        Iterator iterator = this.openLayouts.iterator();

        while (iterator.hasNext()) {
            SwipeLayout s = (SwipeLayout) iterator.next();
            s.close();
        }

    }

    public void removeLayout(SwipeLayout layout) {
        this.openLayouts.remove(layout);
    }

    public List<Integer> getOpenPositions() {
        // In Single mode with nothing open, this returns a one-element list holding -1, not an
        // empty list.
        return this.mode == Mode.Multiple ? new ArrayList(this.openPositions) : Collections.singletonList(this.openPosition);
    }

    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList(this.openLayouts);
    }

    public boolean isOpen(int position) {
        return this.mode == Mode.Multiple ? this.openPositions.contains(position) : this.openPosition == position;
    }

    /**
     * Stored as the view's tag so that a later bind can find this view's listeners and update
     * their positions.
     */
    class ViewHolderTag {
        ItemSwipeListener itemListener;
        ItemShowListener visibilityListener;
        int position;

        ViewHolderTag(int position, ItemSwipeListener swipeLis, ItemShowListener showLis) {
            this.itemListener = swipeLis;
            this.visibilityListener = showLis;
            this.position = position;
        }
    }

    class ItemShowListener implements SwipeLayout.OnLayout {
        private int position;

        ItemShowListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Runs on each layout of the view and snaps it to the state tracked for its current
         * position, without animation. This way a recycled view never shows the open state of the
         * item it held before.
         */
        public void onLayout(SwipeLayout view) {
            if (SwipeItemManager.this.isOpen(this.position)) {
                view.open(false, false);
            } else {
                view.close(false, false);
            }

        }
    }

    class ItemSwipeListener extends SwipeListenerAdapter {
        private int position;

        ItemSwipeListener(int position) {
            this.position = position;
        }

        /**
         * In Single mode this clears openPosition only when this item holds it.
         */
        public void onClose(SwipeLayout layout) {
            if (SwipeItemManager.this.mode == Mode.Multiple) {
                SwipeItemManager.this.openPositions.remove(this.position);
            } else if (SwipeItemManager.this.openPosition == this.position) {
                SwipeItemManager.this.openPosition = -1;
            }

        }

        /**
         * In Single mode, other layouts are closed as soon as a drag starts. onOpen closes them
         * again once this one is fully open, then records its position.
         */
        public void onStartOpen(SwipeLayout layout) {
            if (SwipeItemManager.this.mode == Mode.Single) {
                SwipeItemManager.this.closeAllExcept(layout);
            }

        }

        public void onOpen(SwipeLayout layout) {
            if (SwipeItemManager.this.mode == Mode.Multiple) {
                // Multiple mode only adds this position, and other open items stay open.
                SwipeItemManager.this.openPositions.add(this.position);
            } else {
                SwipeItemManager.this.closeAllExcept(layout);
                SwipeItemManager.this.openPosition = this.position;
            }

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
