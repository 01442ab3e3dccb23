/*
 * Chooses the animator by platform level. From Lollipop on it is a real circular reveal of the
 * view; earlier it is a ValueAnimator over the same radius range. Both are wrapped alike, so
 * callers set timing and callbacks the same way.
 */
package reveal;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Builds the circular reveal of a view around (cx, cy), from startRadius to endRadius. Before API
 * 21 there is no circular clip: the animator only keeps the timing and the callbacks.
 */
public final class RevealAnimatorFactory {
    private RevealAnimatorFactory() {
    }

    public static RevealAnimator create(View view, int cx, int cy, float startRadius, float endRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RevealAnimator(ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius));
        }
        // This animator changes no view, so the view and centre are unused here; listeners still
        // see start and end once the set duration passes.
        return new RevealAnimator(ValueAnimator.ofFloat(startRadius, endRadius));
    }
}
