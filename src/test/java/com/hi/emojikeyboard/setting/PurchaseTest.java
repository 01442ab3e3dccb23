/*
 * Checks the paid unlock: opening the offer screen, buying, and how the unlock is stored and
 * restored. The unlock lives in two places: the static AppConfig.isPaidLicense and a persisted
 * flag keyed by the SKU. IabHelper.reportPurchase and clearReportedPurchases set the purchases the
 * store reports back. Both are static, so unpaid() resets them before every test.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.widget.FrameLayout;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.ResourceUtils;

import billing.IabHelper;
import iap.IapPromptView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Key of the persisted unlock flag, and the product reported as bought in reportPurchase.
     */
    private static final String SKU = "com.hi.emojikeyboard.lite.paid";

    @Before
    public void unpaid() {
        // Static state outlives a test, so both the reported purchases and the license are reset
        // here.
        IabHelper.clearReportedPurchases();
        AppConfig.isPaidLicense = false;
    }

    private IapActivity openOffer() {
        // Always opened with the source "left_setting", as the drawer's purchase entry does.
        return Robolectric.buildActivity(IapActivity.class, new Intent().putExtra("EVENT_VALUE", "left_setting")).setup().get();
    }

    @Test
    public void buyWithoutAStoreAnswerStaysLocked() {
        IapActivity offer = openOffer();
        // With no purchase reported, the click alone must change nothing: the buy buttons stay
        // shown and the success view stays hidden.
        offer.findViewById(ViewIds.iap_btn_purchase).performClick();
        assertFalse(AppConfig.isUnlocked());
        assertFalse(ResourceUtils.isFlagTrue(offer, SKU));
        assertEquals(View.VISIBLE, offer.findViewById(ViewIds.iap_btn_group).getVisibility());
        assertEquals(View.GONE, offer.findViewById(ViewIds.iap_btn_success).getVisibility());
    }

    @Test
    public void reportedPurchaseUnlocksAndPersistsAcrossRestart() {
        IapActivity offer = openOffer();
        offer.findViewById(ViewIds.iap_btn_purchase).performClick();
        // The reported purchase is what unlocks, not the click. After it the success view replaces
        // the button group.
        IabHelper.reportPurchase(SKU);
        assertTrue(AppConfig.isUnlocked());
        assertEquals(View.VISIBLE, offer.findViewById(ViewIds.iap_btn_success).getVisibility());
        assertEquals(View.GONE, offer.findViewById(ViewIds.iap_btn_group).getVisibility());
        // A restart loses the static state; the start reads the stored flag back.
        AppConfig.isPaidLicense = false;
        // Setting.load must read the stored flag back into the static state, as app start does.
        Setting.load(RuntimeEnvironment.getApplication());
        assertTrue(AppConfig.isUnlocked());
        // Reopening the offer queries the store again; the purchase is still reported, so the
        // unlock holds.
        openOffer();
        assertTrue(AppConfig.isUnlocked());
    }

    @Test
    public void inventoryWithoutThePurchaseClearsAStoredFlag() {
        // A flag stored without any matching purchase reported by the store.
        ResourceUtils.setFlagAndNotify(RuntimeEnvironment.getApplication(), SKU, true);
        Setting.load(RuntimeEnvironment.getApplication());
        // Opening the offer reads the store's purchases, and since none match, the loaded unlock
        // is dropped both in memory and in storage.
        openOffer();
        assertFalse(AppConfig.isUnlocked());
        assertFalse(ResourceUtils.isFlagTrue(RuntimeEnvironment.getApplication(), SKU));
    }

    @Test
    public void keyboardPromptOpensOfferAndHidesOnUnlock() {
        // A bare InputMethodService is the context for the in-keyboard prompt, and it receives the
        // activity the prompt starts.
        InputMethodService ime = Robolectric.buildService(InputMethodService.class).create().get();
        FrameLayout panel = new FrameLayout(ime);
        IapPromptView prompt = new IapPromptView(ime, panel);
        // showPrompt("emoji", false) must make the prompt visible; its buy button then opens the
        // offer with the source "emoji_lite".
        prompt.showPrompt("emoji", false);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        panel.findViewById(ViewIds.iap_btn_purchase).performClick();
        Intent offer = shadowOf(ime).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("emoji_lite", offer.getStringExtra("EVENT_VALUE"));
        // Storing the flag with notify must hide the prompt at once, with no reopen.
        ResourceUtils.setFlagAndNotify(ime, SKU, true);
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }
}
