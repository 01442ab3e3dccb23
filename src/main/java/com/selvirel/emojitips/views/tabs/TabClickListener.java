/*
 * Click listener that calls showEmotions on the owning EmotionsView for every click.
 */
package com.selvirel.emojitips.views.tabs;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final EmotionsView view;

    TabClickListener(EmotionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showEmotions();
    }
}
