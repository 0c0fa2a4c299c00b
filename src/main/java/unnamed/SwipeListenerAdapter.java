package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 *
 * 实现侧滑监听接口
 * */

public class SwipeListenerAdapter implements SwipeLayout.f {
    /**
     * All callbacks are empty, so subclasses override only the ones they need.
     */
    public void a(SwipeLayout layout) {
    }

    public void a(SwipeLayout layout, float leftOffset, float topOffset) {
    }

    public void a(SwipeLayout layout, int status, int extraStatus) {
    }

    public void b(SwipeLayout layout) {
    }

    public void c(SwipeLayout layout) {
    }

    public void d(SwipeLayout layout) {
    }
}
