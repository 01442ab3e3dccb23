package cylenor;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.du;

final class PanelScrollListener extends du {

    final CyleNorPanel panel;

    private boolean scrolledUp;

    PanelScrollListener(CyleNorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void aw(int state) {
    }

    @Override
    public void c(RecyclerView recyclerView, int dx, int dy) {
        super.c(recyclerView, dx, dy);

        if (panel.typeBar.isSyncEnabled()) {
            if (!panel.typeBar.isSwitching()) {
                int centralItemPosition = panel.layoutManager.ez();
                int position = panel.adapter.findRowForPosition(centralItemPosition);
                panel.selectType(position, false);
            }

            scrolledUp = dx < 0;
        }
    }
}
