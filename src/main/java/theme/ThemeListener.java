/*
 * One callback per apply; the manager passes itself.
 */
package theme;

/**
 * Told by ThemeManager after every theme apply, in the order the listeners were added.
 */
public interface ThemeListener {
    void onThemeChanged(ThemeManager themeManager);
}
