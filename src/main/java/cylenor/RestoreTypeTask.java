/*
 * Reselects the group saved under CYLENOR_KEY_CUR_TYPE, defaulting to group 0, once the panel has
 * a context.
 */
package cylenor;

import com.selvirel.commonlib.ResourceUtils;

final class RestoreTypeTask implements Runnable {

    final CyleNorPanel panel;

    RestoreTypeTask(CyleNorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.context != null) {
            panel.selectType(ResourceUtils.getIntPreference(panel.context, "CYLENOR_KEY_CUR_TYPE", 0), true);
        }
    }
}
