/*
 * Holds one entry in the pack list: its package name, whether it is selected, and the context and
 * icon id that StickerPackHolder.bind fills in when they are missing.
 */
package gif;

import android.content.Context;
import android.text.TextUtils;

final class StickerPack {
    boolean selected;
    int icon;
    Context packageContext;
    String packageName;
    final StickerPackAdapter adapter;

    public StickerPack(final StickerPackAdapter adap, final String packageName, final Context context) {
        selected = false;
        adapter = adap;
        this.packageName = packageName;
        packageContext = context;
    }

    @Override
    public final boolean equals(final Object o) {
        // A CharSequence whose text matches packageName counts as equal. Any other object falls
        // back to identity.
        return o instanceof CharSequence && TextUtils.equals((CharSequence) o, packageName) ? true : super.equals(o);
    }
}
