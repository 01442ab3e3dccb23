/*
 * Background load started by createInstance, which loads the new catalog under its lock. If that
 * finds no supported emoji, it writes the default style key to the KEY_EMOJI_STYLE_NEW2 preference
 * and loads a BufferedEmojiSystem instead, tagged with the requested style key. Whichever catalog
 * loaded is then published as currentInstance, replacing the one createInstance set.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.ResourceUtils;
import emoji.buffer.BufferedEmojiSystem;

final class StyleLoadThread extends Thread {
    final EmojiCatalog owner;
    final Context context;
    final int textColor;
    final String styleKey;
    StyleLoadThread(EmojiCatalog catalog, Context context, int textColor, String styleKey) {
        this.owner = catalog;
        this.context = context;
        this.textColor = textColor;
        this.styleKey = styleKey;
    }

    @Override
    public final void run() {
        final EmojiCatalog catalog;
        if (!owner.loadLocked(context,
                textColor)) {
            ResourceUtils.setStringPreference(context, "KEY_EMOJI_STYLE_NEW2",
                    Setting.getDefaultStyleKey(context));
            catalog = new BufferedEmojiSystem();
            catalog.loadLocked(context,
                    textColor);
            catalog.styleKey=styleKey;
        }else {
            catalog=owner;
        }
        EmojiCatalog.currentInstance = catalog;
    }
}
