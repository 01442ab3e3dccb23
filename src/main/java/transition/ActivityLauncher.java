/*
 * Copies the target ids from TransitionOptions into the intent, where
 * ActivityUtils.prepareTransition reads them, and then lets the fragment start the activity for
 * result.
 */
package transition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starts a preview activity for result from a fragment, handing the shared-element target ids to
 * the started activity.
 */
public final class ActivityLauncher {
    /** The request code of every launch; the fragment's onActivityResult waits for it. */
    private static final int REQUEST_CODE = 2;

    private ActivityLauncher() {
    }

    public static void launch(Fragment fragment, Intent intent, Bundle options) {
        // The options bundle does not arrive as intent extras, so the ids must be copied. With
        // null options no ids are sent and the started activity binds nothing.
        if (options != null) {
            intent.putExtra(TransitionOptions.EXTRA_TARGET_IDS, options.getIntArray(TransitionOptions.EXTRA_TARGET_IDS));
        }
        fragment.startActivityForResult(intent, REQUEST_CODE, options);
    }
}
