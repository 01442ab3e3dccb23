/*
 * Sends a preference click on the Setting screen to one of two dialogs, chosen by comparing the
 * clicked Preference's identity with Setting.kbPreference.
 */
package com.hi.emojikeyboard.setting;

import android.preference.Preference;

/**
 * The keyboard preference opens the enable dialog; the emoji-style preference opens the style
 * chooser.
 */
final class SettingPreferenceClick implements Preference.OnPreferenceClickListener {
    final Setting setting;

    SettingPreferenceClick(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Every other preference this listener is set on opens the style chooser.
        if (preference == this.setting.kbPreference) {
            this.setting.enableDialog = new EnableGkDialog(this.setting, this.setting);
        } else {
            EmojiStyleDialog.createDialog(this.setting);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
