/*
 * Supplies strip width and top and bottom margins, which ThemeManager.applyTheme copies on each
 * apply.
 */
package theme;

public interface LayoutMetrics {
    int getStripWidth();

    int getStripMarginBottom();

    int getStripMarginTop();
}
