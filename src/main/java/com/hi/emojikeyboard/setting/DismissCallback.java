/*
 * Callback EnableGkDialog calls when its dialog is dismissed.
 */
package com.hi.emojikeyboard.setting;

public interface DismissCallback {
    public void onDismissed();
}
