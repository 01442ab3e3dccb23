/*
 * Runs the receiving side of a shared-element launch. prepareTransition reads the target ids that
 * ActivityLauncher put in the intent and names each target view to match its source. It then hands
 * the views to the activity's ViewBinder, either when the framework's enter transition ends or at
 * once where transitions are off. One static duration applies to both the enter and the return
 * transition, so setTransitionDuration must come before prepareTransition or finishAfterTransition
 * to take effect. TransitionOptions reads animationEnabled too, so changing it switches both sides
 * together.
 */
package transition;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
import android.view.Window;

/**
 * Shared-element transitions of an entered activity (framework transitions from API 21; without
 * them the views are bound at once and the activity finishes plainly).
 */
public final class ActivityUtils {
    /** True where the framework runs activity transitions. */
    public static boolean animationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * In milliseconds, 300 unless setTransitionDuration changed it; being static, it is shared by
     * every activity.
     */
    static long transitionDuration = 300L;

    private ActivityUtils() {
    }

    public static void setTransitionDuration(long duration) {
        transitionDuration = duration;
    }

    /**
     * Names the target views of the launch like their sources and hands each to the activity's
     * ViewBinder once the entering transition has ended.
     */
    public static void prepareTransition(Activity activity) {
        // Without this extra nothing is named and onBind is never called.
        int[] ids = activity.getIntent().getIntArrayExtra(TransitionOptions.EXTRA_TARGET_IDS);
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                // The same name TransitionOptions gave the source view for this id, which lets the
                // framework pair the two views.
                ViewCompat.setTransitionName(view, TransitionOptions.transitionName(id));
            }
        }
        if (animationEnabled) {
            setDurations(activity.getWindow(), activity, ids);
        } else {
            bindAll(activity, ids);
        }
    }

    /**
     * Applies the shared duration to the enter and return transitions and delays binding until the
     * enter transition ends. With no enter transition there is nothing to wait for, so binding
     * happens at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setDurations(Window window, final Activity activity, final int[] ids) {
        Transition enter = window.getSharedElementEnterTransition();
        if (enter == null) {
            bindAll(activity, ids);
            return;
        }
        enter.setDuration(transitionDuration);
        Transition back = window.getSharedElementReturnTransition();
        if (back != null) {
            back.setDuration(transitionDuration);
        }
        enter.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself before binding, so a later run of the same
                // transition object does not call onBind a second time.
                transition.removeListener(this);
                bindAll(activity, ids);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /**
     * Calls onBind for every target id that still has a view in the activity, in the order of the
     * ids. Ids without a view are skipped, and activities that do not implement ViewBinder are
     * left alone.
     */
    static void bindAll(Activity activity, int[] ids) {
        if (!(activity instanceof ViewBinder)) {
            return;
        }
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                ((ViewBinder) activity).onBind(view, id);
            }
        }
    }

    /** A transparent window, so the launching screen shows while the shared element moves. */
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Reapplies the current duration to the return transition, because prepareTransition may have
     * set a different value earlier. ActivityCompat then finishes plainly where transitions are
     * unavailable.
     */
    public static void finishAfterTransition(Activity activity) {
        if (animationEnabled) {
            Transition back = activity.getWindow().getSharedElementReturnTransition();
            if (back != null) {
                back.setDuration(transitionDuration);
            }
        }
        ActivityCompat.finishAfterTransition(activity);
    }
}
