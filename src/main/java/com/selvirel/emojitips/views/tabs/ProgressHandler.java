package com.selvirel.emojitips.views.tabs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
    final EmotionsView view;

    ProgressHandler(EmotionsView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while no page is current.
        EmotionsPage page = view.currentPage;
        if (page == null) {
            return;
        }

        switch (msg.what) {
            case 0:
                // Progress equal to max means loading is done: pending message-0 posts are removed
                // and the progress layout is hidden. Until then it polls every 50 ms.
                if (page.getProgress() == page.getMax()) {
                    removeMessages(0);
                    view.progressLayout.setVisibility(View.GONE);
                } else {
                    sendEmptyMessageDelayed(0, 50);
                    view.progressBar.setMax(page.getMax());
                    view.progressBar.setProgress(page.getProgress());
                }
                break;
        }
    }
}
