/*
 * Four lifecycle events of a reveal, without the Animator argument.
 */
package reveal;

/**
 * Callbacks of a RevealAnimator.
 */
public interface AnimationCallback {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();

    void onAnimationRepeat();
}
