/*
 * Dialog-styled purchase screen. onCreate logs a show event tagged with the EVENT_VALUE extra and
 * creates an IapManager bound to this activity. It also wires the purchase button to BuyClick and
 * the success button to CloseClick. Activity results go first to the manager's billing helper.
 * showPurchaseSuccess hides the button group and reveals the success button. onDestroy releases
 * the manager.
 */
package com.hi.emojikeyboard.setting;

import analytics.Analytics;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringIds;
import com.hi.emojikeyboard.ViewIds;
import iap.IapManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class IapActivity extends AppCompatActivity {
    /**
     * Tag attached to the analytics events sent from this screen; it is never null once onCreate
     * has run.
     */
    String eventValue = "";
    public IapManager iabUtil;
    View buttonGroup, purchaseButton, successButton;

    /**
     * Needs the views found in onCreate. When restore is true the view switches the same way, but
     * no success event is logged.
     */
    public final void showPurchaseSuccess(boolean restore) {
        buttonGroup.setVisibility(View.GONE);
        successButton.setVisibility(View.VISIBLE);
        // Fades from 10% to full opacity in 300 ms; a repeat count of 3 gives four runs in all.
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(3);
        successButton.startAnimation(anim);
        if (!restore) {
            Analytics.onEvent(this, "dialog_purchase_succeed", this.eventValue);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the billing helper reports the result as its own, the superclass handler is
        // skipped.
        if (this.iabUtil != null && !iabUtil.getBillingHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IapActivity", "onActivityResult handled by IABUtil.");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.eventValue = getIntent().getStringExtra("EVENT_VALUE");
        if (this.eventValue == null) {
            this.eventValue = "";
        }
        Analytics.onEvent(this, "dialog_purchase_show", this.eventValue);
        this.iabUtil = new IapManager(this);
        // Holo dialog theme on API 11 and later, the older dialog theme below that. It is set
        // before setContentView so the layout inflates with it.
        if (Build.VERSION.SDK_INT >= 11) {
            setTheme(android.R.style.Theme_Holo_Dialog);
        } else {
            setTheme(android.R.style.Theme_Dialog);
        }
        setContentView(LayoutIds.iap_purchase_view);
        ((TextView) findViewById(ViewIds.iap_tips_1)).setText(Html.fromHtml(getString(StringIds.iap_tips_2)));
        this.purchaseButton = findViewById(ViewIds.iap_btn_purchase);
        this.purchaseButton.setOnClickListener(new BuyClick(this));
        this.successButton = findViewById(ViewIds.iap_btn_success);
        this.successButton.setOnClickListener(new CloseClick(this));
        // All three views must be assigned before showPurchaseSuccess can run.
        this.buttonGroup = findViewById(ViewIds.iap_btn_group);
    }

    protected void onDestroy() {
        if (this.iabUtil != null) {
            // The field is cleared after destroy so that later onActivityResult calls do not reach
            // the released manager.
            this.iabUtil.destroy();
            this.iabUtil = null;
        }
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
