/*
 * Scroller that multiplies the duration of each startScroll call by a settable factor; the default
 * of 1 leaves durations unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

//用于控制滑动速度的类
public class DurationScaleScroller extends Scroller {
    private double scale = 1;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: a duration of 250 at scale 0.3 gives 75.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
