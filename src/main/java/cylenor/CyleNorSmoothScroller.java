/*
 * The smooth scroller that TypeBar uses to bring a group's first column to the start of the
 * horizontal text-face grid; it asks the panel's GridLayoutManager for the scroll direction.
 */
package cylenor;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

final class CyleNorSmoothScroller extends LinearSmoothScroller {
    
    final CyleNorPanel panel;

    CyleNorSmoothScroller(CyleNorPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at density 2 this gives 2.5 ms per px, which is 5 ms per dp on
        // any screen.
        return 5.0f / displayMetrics.density;
    }
    
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return panel.layoutManager.computeScrollVectorForPosition(targetPosition);
    }
    
    @Override
    protected int getHorizontalSnapPreference() {
        // The target item ends up aligned with the start edge.
        return SNAP_TO_START;
    }
}
