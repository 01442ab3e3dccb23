/*
 * Shows a purchase prompt inside a container view and hides it again once the paid flag is set.
 * The constructor registers for shared-preference changes and adds the view hidden. showPrompt
 * records a reason that analytics and PromptClickListener both use. recycle must be called to
 * unregister the listener, and no other method may be used after it because view and service are
 * null.
 */
package iap;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import analytics.Analytics;

import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.ResourceUtils;

public final class IapPromptView implements SharedPreferences.OnSharedPreferenceChangeListener {

    InputMethodService service;
    View                 view;
    /**
     * Read by PromptClickListener when the button is tapped; it stays empty until showPrompt runs.
     */
    String               purchaseInfo = "";

    public IapPromptView(InputMethodService service, ViewGroup contaner) {
        this.service = service;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.service);
        prefs.registerOnSharedPreferenceChangeListener(this);

        view = this.service.getLayoutInflater().inflate(LayoutIds.iap_keyboard_view, null);
        contaner.addView(view);
        Button button = (Button) view.findViewById(ViewIds.iap_btn_purchase);
        button.setOnClickListener(new PromptClickListener(this));
        view.setVisibility(View.INVISIBLE);
    }

    public final void showPrompt(String reason, boolean trial) {
        // The visibility check keeps repeated calls from logging the event again or restarting the
        // fade. For example, reason "limit" with trial false gives "limit_lite".
        if (view.getVisibility() != View.VISIBLE) {
            purchaseInfo = reason + "_" + (trial ? "trial" : "lite");
            Analytics.logEvent(this.service, "dialog_purchase_introduction", purchaseInfo);
            view.setVisibility(View.VISIBLE);
            // Fades the prompt in from 30% to full opacity over 500 ms.
            AlphaAnimation aniAnimation = new AlphaAnimation(0.3F, 1.0F);
            aniAnimation.setDuration(500);
            view.startAnimation(aniAnimation);
        }
    }

    public final int getVisibility() {
        return view.getVisibility();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences aPrefs, String key) {

        // Only the paid flag's key matters here, and the prompt is hidden only when that flag
        // reads true; a change to false leaves the prompt as it is.
        if (ResourceUtils.signalKey("com.hi.emojikeyboard.lite.paid").equals(key)) {
            if (ResourceUtils.isFlagTrue(service, "com.hi.emojikeyboard.lite.paid")) {
                hidePrompt();
            }
        }
    }

    public final void hidePrompt() {
        view.setVisibility(View.INVISIBLE);
    }


    public final void recycle() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.service);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        view = null;
        service = null;
    }
}
