/*
 * Click listener that opens a plain-text share chooser. The text is the share_content string
 * formatted with this package name, and the ime_name string is the subject.
 */
package com.hi.emojikeyboard.setting;

import com.hi.emojikeyboard.StringIds;

import android.support.v4.app.ShareCompat;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final About about;

    ShareClickListener(About aboutVar) {
        this.about = aboutVar;
    }

    public final void onClick(View view) {
        String shareText = this.about.getString(StringIds.share_content, this.about.getPackageName());
        ShareCompat.IntentBuilder.from(this.about).setSubject(this.about.getString(StringIds.ime_name)).setType("text/plain").setText(shareText).startChooser();
    }
}
