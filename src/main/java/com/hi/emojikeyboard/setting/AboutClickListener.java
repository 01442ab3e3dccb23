/*
 * Click listener that calls show() on the helper held by the given About.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final About about;

    AboutClickListener(About aboutVar) {
        this.about = aboutVar;
    }

    public final void onClick(View view) {
        about.helper.show();
    }
}
