/*
 * Catches the back key before an input method sees it and sends it to the Activity set through
 * setActivity.
 */
package com.android.inputmethod.research;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class FeedbackLayout extends LinearLayout {
    private Activity mActivity;

    public FeedbackLayout(Context context) {
        super(context);
    }

    public FeedbackLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A back key down with no repeat starts tracking and is consumed. A matching up that is
     * tracked and not canceled calls the activity's onBackPressed. Every other event, and any
     * event when no dispatcher state exists, goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && state.isTracking(event)) {
                    // setActivity must have been called first; otherwise mActivity is null here.
                    mActivity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public final void setActivity(final Activity activity){
        mActivity = activity;
    }
}
