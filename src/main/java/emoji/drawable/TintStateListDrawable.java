/*
 * A StateListDrawable that applies a color filter chosen per state index. stateCount follows the
 * indices states get in the order they are added, so addStateWithFilter stores the filter under
 * the new state's index. selectDrawable applies the target's filter before switching and restores
 * or clears it depending on the outcome.
 */
package emoji.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

public final class TintStateListDrawable extends StateListDrawable {
    private int lastStateIndex = -1;
    private int stateCount = 0;

    private SparseArray<ColorFilter> colorFilters = new SparseArray<ColorFilter>();

    private ColorFilter getColorFilter(int index) {
        if (colorFilters != null) {
            return colorFilters.get(index);
        }
        return null;
    }

    /**
     * Add a new drawable with tint
     */
    public final void addStateWithFilter(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        // Read before addState increments stateCount, so it equals the index the new state
        // receives.
        int index = stateCount;
        addState(stateSet, drawable);
        colorFilters.put(index, colorFilter);
    }

    @Override
    public final void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateCount++;
    }

    @Override
    public final boolean selectDrawable(int index) {
        // Applied before the switch; a state added without a filter gets null, which clears any
        // filter.
        if (lastStateIndex != index) {
            setColorFilter(getColorFilter(index));
        }
        boolean selected = super.selectDrawable(index);
        if (getCurrent() != null) {
            lastStateIndex = selected ? index : lastStateIndex;
            // If selection failed while a drawable is still shown, the filter of the last selected
            // state is restored.
            if (!selected) {
                setColorFilter(getColorFilter(lastStateIndex));
            }
        } else if (getCurrent() == null) {
            // With no current drawable, the index is forgotten and the filter removed.
            lastStateIndex = -1;
            setColorFilter(null);
        }
        return selected;
    }
}
