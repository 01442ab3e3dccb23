/*
 * Opens IapActivity when the prompt button is tapped, passing the prompt's purchaseInfo as
 * EVENT_VALUE.
 */
package iap;

import android.content.Intent;
import android.view.View;

import com.hi.emojikeyboard.setting.IapActivity;

final class PromptClickListener implements View.OnClickListener {
    final IapPromptView prompt;

    PromptClickListener(IapPromptView aService) {
        prompt = aService;
    }

    @Override
    public final void onClick(View arg0) {
        // The context is an input method service, not an activity, so FLAG_ACTIVITY_NEW_TASK is
        // required to start the activity.
        prompt.service.startActivity(new Intent(prompt.service, IapActivity.class).putExtra("EVENT_VALUE", prompt.purchaseInfo).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
    }
}
