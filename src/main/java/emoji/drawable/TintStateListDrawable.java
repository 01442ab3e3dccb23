package emoji.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * Keeps one optional color filter per state index and applies it whenever the selected state
 * changes.
 */
public final class TintStateListDrawable extends StateListDrawable {
    private int lastStateIndex = -1;
    private int stateCount = 0;

    private SparseArray<ColorFilter> colorFilters = new SparseArray<ColorFilter>();

    private ColorFilter getColorFilter(int i) {
        if (colorFilters != null) {
            return colorFilters.get(i);
        }
        return null;
    }

    /**
     * Add a new drawable with tint
     */
    public final void addStateWithFilter(int[] iArr, Drawable drawable, ColorFilter colorFilter) {
        // Read before addState increments stateCount, so the filter is stored under the index the
        // new state receives.
        int i = stateCount;
        addState(iArr, drawable);
        colorFilters.put(i, colorFilter);
    }

    @Override
    public final void addState(int[] iArr, Drawable drawable) {
        super.addState(iArr, drawable);
        stateCount++;
    }

    @Override
    public final boolean selectDrawable(int i) {
        if (lastStateIndex != i) {
            setColorFilter(getColorFilter(i));
        }
        // If selection fails, the filter of the last selected index is restored. If nothing is
        // current, the index and filter are cleared.
        boolean selectDrawable = super.selectDrawable(i);
        if (getCurrent() != null) {
            lastStateIndex = selectDrawable ? i : lastStateIndex;
            if (!selectDrawable) {
                setColorFilter(getColorFilter(lastStateIndex));
            }
        } else if (getCurrent() == null) {
            lastStateIndex = -1;
            setColorFilter(null);
        }
        return selectDrawable;
    }
}
