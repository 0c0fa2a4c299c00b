/*
 * Implementation of SwipeLayout.SwipeListener in which every callback does nothing, so subclasses
 * such as SwipeItemManager's item listener override only the callbacks they need.
 */
package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 *
 * 实现侧滑监听接口
 * */

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
    public void onStartOpen(SwipeLayout layout) {
    }

    public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
    }

    public void onUpdate(SwipeLayout layout, int status, int extraStatus) {
    }

    public void onOpen(SwipeLayout layout) {
    }

    public void onStartClose(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
