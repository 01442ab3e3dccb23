/*
 * Selects the panel's pending group on the type bar; a negative pendingPosition means nothing is
 * pending.
 */
package cylenor;

final class ScrollToPositionTask implements Runnable {

    final CyleNorPanel panel;

    ScrollToPositionTask(CyleNorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.pendingPosition >= 0) {
            panel.typeBar.select(panel.pendingPosition, true);
        }
    }
}
