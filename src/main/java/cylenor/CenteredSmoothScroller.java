package cylenor;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.cl;
import android.util.DisplayMetrics;

final class CenteredSmoothScroller extends cl {
    
    final CyleNorPanel panel;

    CenteredSmoothScroller(CyleNorPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected float a(DisplayMetrics displayMetrics) {
        return 5.0f / displayMetrics.density;
    }
    
    @Override
    public PointF ak(int targetPosition) {
        return panel.layoutManager.ak(targetPosition);
    }
    
    @Override
    protected int eG() {
        return -1;
    }
}
