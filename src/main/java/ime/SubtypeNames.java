/*
 * Turns an input method subtype's locale string into a readable name written in that same
 * language, and falls back to the raw string when the platform has no name for it.
 */
package ime;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

/**
 * Names of input method subtypes.
 */
public final class SubtypeNames {
    private SubtypeNames() {
    }

    /** The subtype's locale named in its own language, e.g. "fr_FR" gives "Français (France)". */
    public static String getDisplayName(InputMethodSubtype subtype) {
        // The limit of 3 leaves any further underscores inside the variant, so "ja_JP_x_y" gives
        // language "ja", country "JP" and variant "x_y".
        String[] parts = subtype.getLocale().split("_", 3);
        Locale locale = parts.length == 1 ? new Locale(parts[0])
                : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
        String name = locale.getDisplayName(locale);
        if (name.length() == 0) {
            return subtype.getLocale();
        }
        // Only the first character is upper-cased, using the locale's own casing rules; name
        // cannot be empty at this point.
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
