/*
 * A serializable group of emoji items whose constructor fills in fixed resource-name strings for
 * the recents category and stores the given list itself.
 */
package com.selvirel.emojitips.views;

import java.io.Serializable;
import java.util.ArrayList;

public final class EmojiCategory implements Serializable {
    private static final long serialVersionUID = 2L;
    public ArrayList emojis;
    String titleKey;
    String activeIconName;
    int position;
    String subtitle;

    public EmojiCategory(ArrayList list) {
        activeIconName = "ic_emoji_recents_activated_holo_dark";
        titleKey = "emoji_category_recents";
        subtitle = "";
        emojis = list;
    }
}
