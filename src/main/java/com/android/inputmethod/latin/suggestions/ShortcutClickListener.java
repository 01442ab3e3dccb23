/*
 * Handles a click on one shortcut by choosing an action from the shortcut's name at its fixed
 * position. The action is one of: show the emotion pages, open the emoji style dialog over the
 * keyboard, start the settings screen, start the theme screen, or switch to a voice input method.
 * Each listener keeps the view, menu and position it was built with.
 */
package com.android.inputmethod.latin.suggestions;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.LatinIME;
import com.capricorn.BaseMenu;
import com.hi.emojikeyboard.setting.EmojiStyleDialog;
import com.hi.emojikeyboard.setting.Setting;

import theme.ThemeManager;

/**
 * Click handler of one shortcut item: runs the shortcut named SHORTCUT_ICON_NAMES[position].
 * The menu's MenuItemListener closes the menu afterwards.
 */
final class ShortcutClickListener implements View.OnClickListener {
    final AnimateView view;
    final BaseMenu menu;
    final int position;

    ShortcutClickListener(AnimateView animateView, BaseMenu menu, int position) {
        this.view = animateView;
        this.menu = menu;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        LatinIME ime = view.ime;
        // Starting an activity from the service, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP brings an existing instance forward instead of
        // stacking another copy.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        // A name that matches no case does nothing.
        switch (AnimateView.SHORTCUT_ICON_NAMES[position]) {
            case "arc_emoji_input":
                ime.showEmotions();
                break;
            case "arc_emoji_style":
                // A dialog from an input method needs the keyboard window's token.
                AlertDialog dialog = EmojiStyleDialog.buildDialog(ime, false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.token = menu.getWindowToken();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(lp);
                // With this flag on a focusable window, the dialog does not take the input method
                // for itself and can sit above the keyboard.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.show();
                break;
            case "arc_setting":
                ime.startActivity(new Intent(ime, Setting.class).setFlags(flags));
                break;
            case "arc_theme":
                // The theme plugin prefix selects the theme tab.
                ime.startActivity(new Intent().setComponent(new ComponentName(ime, "com.hi.emojisetting.MainActivity")).setAction("com.hi.emojikeyboard.emojipro.plugin").setFlags(flags).putExtra("EXTRA_EMOJI_TYPE_BY_PLUGIN", ThemeManager.getPluginPackagePrefix()));
                break;
            case "arc_voice":
                InputMethodManager imm = (InputMethodManager) ime.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only enabled input methods are searched, in list order, and the first subtype
                // whose mode is "voice" is taken. The return stops after that first switch; with
                // no match, nothing happens.
                for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
                    for (int i = 0; i < imi.getSubtypeCount(); i++) {
                        InputMethodSubtype subtype = imi.getSubtypeAt(i);
                        if ("voice".equals(subtype.getMode())) {
                            // The switch is requested with the keyboard window's token, which
                            // identifies this input method to the system.
                            imm.setInputMethodAndSubtype(ime.getWindow().getWindow().getAttributes().token, imi.getId(), subtype);
                            return;
                        }
                    }
                }
                break;
        }
    }
}
