/*
 * On click, opens the host package's settings activity with a plugin action and an extra holding
 * the sticker plugin package prefix, as long as the panel has a context.
 */
package gif;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class StickerSettingClickListener implements View.OnClickListener {
    final StickerPanel panel;

    StickerSettingClickListener(final StickerPanel p) {
        this.panel = p;
    }

    @Override
    public final void onClick(final View v) {
        Context context = panel.context;
        if (context != null) {
            // NEW_TASK is required when the context is not an activity.
            context.startActivity(new Intent().setComponent(new ComponentName(context, "com.hi.emojisetting.MainActivity")).setAction("com.hi.emojikeyboard.emojipro.plugin").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).putExtra("EXTRA_EMOJI_TYPE_BY_PLUGIN", "com.hi.emojikeyboard.plugin.sticker."));
        }
    }
}
