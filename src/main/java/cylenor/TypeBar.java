/*
 * Builds one equal-width TextView per adapter row inside the given bar, and keeps the selected
 * index and a switching flag. Button taps go to CyleNorPanel.selectType with scroll. select(…,
 * true) highlights a group and starts a smooth scroll with the panel's shared scroller, setting
 * switching, and only a user drag clears it again. isSyncEnabled and isSwitching let scroll code
 * decide whether the bar may follow the list.
 */
package cylenor;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar of group buttons under the text faces, labelled with each group's first face. It follows
 * the scroll once a group is selected, except after it has moved the list to a tapped group, until
 * the user drags the list (the last group may not reach the start).
 */
final class TypeBar extends RecyclerView.OnScrollListener implements View.OnClickListener {

    final CyleNorPanel panel;
    final TextView[] buttons;
    /**
     * -1 until the first select, so isSyncEnabled stays false until then.
     */
    int selected = -1;
    /**
     * Stays true from a jump started by select until the user next drags the list.
     */
    boolean switching;

    TypeBar(CyleNorPanel panel, ViewGroup bar) {
        this.panel = panel;
        buttons = new TextView[panel.adapter.rows.size()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new TextView(bar.getContext());
            // The cast expects each row to be a String[]; its first entry labels the button.
            buttons[i].setText(((String[]) panel.adapter.rows.get(i))[0]);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setSingleLine(true);
            buttons[i].setOnClickListener(this);
            // A width of 0 with weight 1 splits the bar evenly; six groups each take one sixth.
            bar.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    void setTextColor(ColorStateList colors) {
        for (TextView button : buttons) {
            button.setTextColor(colors);
        }
    }

    boolean isSyncEnabled() {
        return selected >= 0;
    }

    boolean isSwitching() {
        return switching;
    }

    /** Highlights the group; with scroll, also brings the group's first column to the start. */
    void select(int group, boolean scroll) {
        selected = group;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == group);
        }
        if (scroll) {
            switching = true;
            // rowStarts maps a group to its first adapter position, which is the scroll target.
            panel.scroller.setTargetPosition(panel.adapter.rowStarts[group]);
            panel.layoutManager.startSmoothScroll(panel.scroller);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Settling and idle states leave the flag set; only a drag clears it.
            switching = false;
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == v) {
                // A tap does not highlight the button directly; it goes through the panel, which
                // saves the group and posts the scroll.
                panel.selectType(i, true);
            }
        }
    }
}
