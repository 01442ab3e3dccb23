/*
 * Shows a two-step dialog that guides the user to enable this app's input method and then make it
 * the default. Step 1 opens the system IME settings and starts a 100 ms poll through
 * DialogHandler. Step 2 hides the dialog and, 200 ms later, starts TransparentActivity for a
 * result. The host activity reports back through onWindowFocusChanged and updateButtonStates. Both
 * read the system state again, disable finished steps, and dismiss the dialog once this IME is the
 * default. A dismissal calls the DismissCallback and clears the dialog reference, while recycle
 * stops polling and cancels the dialog.
 */
package com.hi.emojikeyboard.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.hi.emojikeyboard.ImeStrings;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringIds;
import com.hi.emojikeyboard.ViewIds;

import java.util.List;

public final class EnableGkDialog {
    Activity activity;
    AlertDialog dialog;
    private DismissCallback dismissCallback;
    /**
     * Built on the constructing thread, so its messages run on that thread's looper.
     */
    Handler mHandler = new DialogHandler(this);
    public Button step1Button;
    Button step2Button;

    public EnableGkDialog(Activity activity, DismissCallback dismissCallback) {
        this.activity = activity;
        this.dismissCallback = dismissCallback;
        // Inflating and building with a Holo wrapper gives the dialog that theme whatever the
        // activity's theme is.
        Context themedContext = new ContextThemeWrapper(activity, android.R.style.Theme_Holo);
        View view = LayoutInflater.from(themedContext).inflate(LayoutIds.enablegk, null);
        this.step1Button = (Button) view.findViewById(ViewIds.button_step1);
        this.step1Button.setText(ImeStrings.getStringWithImeName(this.activity, StringIds.enablegkstep1));
        // Step 1 is clickable only while the IME is not enabled. Step 2 keeps its inflated state
        // until the first refresh.
        this.step1Button.setEnabled(!isImeEnabled(this.activity));
        this.step1Button.setOnClickListener(new OpenImeSettingsClick(this));
        this.step2Button = (Button) view.findViewById(ViewIds.button_step2);
        this.step2Button.setText(ImeStrings.getStringWithImeName(this.activity, StringIds.enablegkstep2));
        this.step2Button.setOnClickListener(new StepTwoClick(this));
        this.dialog = new AlertDialog.Builder(themedContext).setTitle(ImeStrings.getStringWithImeName(this.activity, StringIds.setting_enable_ime)).setNegativeButton(StringIds.close, new NoOpClick(this)).create();
        this.dialog.setView(view);
        // A touch outside the dialog does not close it.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        // Every later dismiss, including the one that follows the close button, runs
        // onDialogDismissed.
        this.dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * True when any enabled input method belongs to this app's package, and a null list gives
     * false. An IndexOutOfBoundsException on one entry skips that entry and the loop goes on.
     */
    public static boolean isImeEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String packageName = context.getApplicationInfo().packageName;
        List<InputMethodInfo> imis = imm.getEnabledInputMethodList();
        if (imis != null) {
            for (int i = 0; i < imis.size(); i++) {
                try {
                    if (TextUtils.equals(imis.get(i).getPackageName(), packageName)) {
                        return true;
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        return false;
    }

    /**
     * The setting holds an id of the form package/service. Matching the package plus "/" avoids a
     * false match on a longer name: for package a.b, the value "a.bc/.S" does not match but
     * "a.b/.S" does. A missing setting counts as not set.
     */
    public static boolean isDefaultImeSet(Context context) {
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod == null) {
            defaultInputMethod = "";
        }
        Log.v("input_method", defaultInputMethod);
        return defaultInputMethod.startsWith(context.getPackageName() + "/");
    }

    /**
     * Refreshes both buttons from the system state. Only state 2, the request code
     * TransparentActivity is started with, then acts on the dialog. It dismisses the dialog when
     * this IME is the default, or shows again the dialog StepTwoClick hid.
     */
    public final void updateButtonStates(int state) {
        this.step1Button.setEnabled(!isImeEnabled(this.activity));
        this.step2Button.setEnabled(!isDefaultImeSet(this.activity));
        switch (state) {
            case 2:
                if (!this.step2Button.isEnabled()) {
                    this.dialog.dismiss();
                    return;
                }
                this.dialog.show();
                return;
            default:
                return;
        }
    }

    /**
     * The callback fires first. Removing the listener then keeps a later dismiss from calling it
     * again.
     */
    final void onDialogDismissed() {
        this.dismissCallback.onDismissed();
        this.dialog.setOnDismissListener(null);
        this.dialog = null;
    }

    public final void scheduleRecheck() {
        // Message 0 is handled by DialogHandler, which posts again while the IME stays disabled.
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(0), 100);
    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            this.step1Button.setEnabled(!isImeEnabled(this.activity));
            this.step2Button.setEnabled(!isDefaultImeSet(this.activity));
            // Returning from the system screens with this IME as default closes the dialog.
            if (isDefaultImeSet(this.activity)) {
                this.dialog.dismiss();
            }
        }
    }

    public final void recycle() {
        // Pending polls are removed before the handler is dropped, so none runs after recycle.
        this.mHandler.removeMessages(0);
        this.mHandler = null;
        this.dialog.cancel();
    }
}
