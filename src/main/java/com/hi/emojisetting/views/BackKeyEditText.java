/*
 * Catches the back key before the input method gets it and uses it to finish the current checkout
 * activity.
 */
package com.hi.emojisetting.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.hi.emojisetting.CheckoutActivity;

public class BackKeyEditText extends AppCompatEditText {

    public BackKeyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackKeyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // The back key closes the checkout screen and is consumed here
        boolean handled;

        // Only the key code is matched, not the action, so both the down and the up event arrive
        // here. The isFinishing check keeps the second event from calling finish again.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                if (CheckoutActivity.current != null && !CheckoutActivity.current.isFinishing()) {
                    CheckoutActivity.current.finish();
                }
                handled = true;
                break;
            }

            default: {
                handled = super.onKeyPreIme(keyCode, event);
                break;
            }
        }
        return handled;

    }
}
