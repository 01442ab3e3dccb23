/*
 * A LinearLayout that swallows the Back key: dispatchKeyEvent returns true for any Back event
 * without passing it to the base class or its children, and it forwards every other key as usual.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class EmojiKbParent extends LinearLayout {
    public EmojiKbParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("EmojiKbParent","EmojiKbParent");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("dispatchKeyEvent","dispatchKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("dispatchKeyEvent","dispatchKeyEvent");
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }

    }
}
