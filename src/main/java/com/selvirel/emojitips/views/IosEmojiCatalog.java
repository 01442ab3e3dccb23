/*
 * Catalog that uses the base class's eight arrays from ios_emoji_1_smiley_people, u_ drawables and
 * no variants, keyed under "emoji_n_" so its recents and page keys stay apart from other styles.
 * Both category lookups go straight to the id-to-name table and skip the Android offset switch.
 */
package com.selvirel.emojitips.views;

import com.hi.emojikeyboard.ArrayIds;

public final class IosEmojiCatalog extends EmojiCatalog {

    /**
     * Uses the id-to-name table, since its eight arrays are not the Android style's five.
     */
    @Override
    protected final String categoryIcon(int id) {
        return categoryIconName(id);
    }
    @Override
    protected final String categoryName(int id) {
        return categoryTitleName(id);
    }
    @Override
    public final int firstCategoryId() {
        return ArrayIds.ios_emoji_1_smiley_people;
    }

    @Override
    public final int getPageSize() {
        return 8;
    }

    @Override
    public final boolean supportsVariants() {
        return false;
    }

    @Override
    public final String getPrefix() {
        return "emoji_n_";
    }

    @Override
    public final String getResourcePrefix() {
        return "u_";
    }
}
