/*
 * Wraps one platform Animator and passes duration, interpolator and start straight to it. Its
 * listener events are adapted to AnimationCallback, whose methods take no Animator argument.
 * Instances come only through the package-private constructor, which RevealAnimatorFactory uses.
 */
package reveal;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * A circular reveal of a view, with its callbacks passed on to AnimationCallbacks.
 */
public final class RevealAnimator {
    /**
     * The wrapped animator, either a real circular reveal or a plain ValueAnimator, depending on
     * what the factory chose.
     */
    final Animator animator;

    RevealAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Every call registers a new adapter, so adding the same callback twice forwards each event
     * twice.
     */
    public void addListener(final AnimationCallback callback) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                callback.onAnimationRepeat();
            }
        });
    }

    public void start() {
        animator.start();
    }
}
