/*
 * Builds the launch options for a shared-element start. Every source view gets a transition name
 * derived from its paired target id. The ids travel in the same bundle, so ActivityLauncher can
 * copy them into the intent for ActivityUtils on the receiving side. Where animation is off, the
 * bundle carries only the ids.
 */
package transition;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

/**
 * Activity options for a shared-element launch. Each pair holds a source view and the id of the
 * view that takes its place in the started activity; both get the same transition name.
 */
public final class TransitionOptions {
    /**
     * The key for the target ids, first in the options bundle and then in the intent extras.
     */
    static final String EXTRA_TARGET_IDS = "transition.target_ids";

    private final Bundle bundle;

    private TransitionOptions(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Both sides derive the name from the target id alone, so id 7 gives "transition:7" to both
     * the source and the target.
     */
    static String transitionName(int id) {
        return "transition:" + id;
    }

    /**
     * Each pair's first element must be a View and its second an Integer, or the casts throw
     * ClassCastException; duplicate ids give two sources the same name.
     */
    public static TransitionOptions create(Activity activity, Pair[] pairs) {
        Pair<View, String>[] named = new Pair[pairs.length];
        int[] ids = new int[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            View view = (View) pairs[i].first;
            ids[i] = (Integer) pairs[i].second;
            String name = transitionName(ids[i]);
            // The name is set on the source view itself, since the scene transition matches views
            // by it.
            android.support.v4.view.ViewCompat.setTransitionName(view, name);
            named[i] = Pair.create(view, name);
        }
        Bundle bundle = null;
        if (ActivityUtils.animationEnabled) {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, named).toBundle();
        }
        // Covers the disabled case and any null toBundle result, so the ids are always stored.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putIntArray(EXTRA_TARGET_IDS, ids);
        return new TransitionOptions(bundle);
    }

    public Bundle toBundle() {
        return bundle;
    }
}
