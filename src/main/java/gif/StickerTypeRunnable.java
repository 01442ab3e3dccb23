/*
 * Reads the saved STICKER_KEY_CUR_TYPE preference, with 0 as the default, and passes it to
 * panel.selectType. It does nothing when the panel has no context.
 */
package gif;

import com.selvirel.commonlib.ResourceUtils;

final class StickerTypeRunnable implements Runnable {
    final StickerPanel panel;

    StickerTypeRunnable(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (panel.context != null) {
            panel.selectType(ResourceUtils.getIntPreference(panel.context, "STICKER_KEY_CUR_TYPE", 0));
        }
    }
}
