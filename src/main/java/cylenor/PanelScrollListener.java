/*
 * Keeps the panel's group selection in step with scrolling: while the type bar has sync enabled,
 * the group holding the first visible item is selected without the flag that selectType receives
 * as true elsewhere.
 */
package cylenor;

import android.support.v7.widget.RecyclerView;

final class PanelScrollListener extends RecyclerView.OnScrollListener {

    final CyleNorPanel panel;

    private boolean scrolledUp;

    PanelScrollListener(CyleNorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (panel.typeBar.isSyncEnabled()) {
            // No reselection happens while the type bar reports it is switching groups.
            if (!panel.typeBar.isSwitching()) {
                int firstVisible = panel.layoutManager.findFirstVisibleItemPosition();
                int group = panel.adapter.findRowForPosition(firstVisible);
                panel.selectType(group, false);
            }

            scrolledUp = dx < 0;
        }
    }
}
