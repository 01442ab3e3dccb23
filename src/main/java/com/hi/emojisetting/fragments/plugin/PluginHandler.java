/*
 * Message loop shared with PluginFragment for three jobs: showing a decoded icon, ending the pause
 * window, and repeating a progress snackbar. Every message is ignored once recycle has cleared the
 * fragment, or while the fragment has no context.
 */
package com.hi.emojisetting.fragments.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.hi.emojisetting.R;

public final class PluginHandler extends Handler {
    PluginFragment fragment;

    public PluginHandler(PluginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        PluginFragment pluginFragment = fragment;
        if(pluginFragment != null) {
            Context context = pluginFragment.getContext();
            if (context != null) {
                switch (msg.what) {
                    case MSG_SHOW_ICON: {
                        // The image is set only if the tag still holds the drawable that loadIcon
                        // placed there. The tag is then swapped for the slot number, so a repeated
                        // message does nothing.
                        if (msg.obj instanceof ImageView) {
                            ImageView imageView = (ImageView) msg.obj;
                            Object drawableTag = imageView.getTag();
                            if (drawableTag instanceof Drawable) {
                                imageView.setImageDrawable((Drawable) drawableTag);
                                imageView.setTag(msg.arg1);
                            }
                        }
                        break;
                    }
                    case PAUSE_AFTER_UPDATE:
                        // Ends the pause window opened by pauseUpdates.
                        fragment.ready = true;
                        return;
                    // Repeats every 100 ms while scanning; 3 of 8 packages scanned shows "37.5% ".
                    // Once scanned reaches total, or either count is invalid, the snackbar is
                    // dismissed and the repetition stops.
                    case MSG_SHOW_LOADING:
                        if(pluginFragment.snackbar != null) {
                            if(!pluginFragment.snackbar.isShown()) {
                                pluginFragment.snackbar.show();
                            }
                            // Float values keep the percentage from being cut to a whole number by
                            // integer division.
                            float total = pluginFragment.totalPlugins;
                            float scanned = pluginFragment.scannedPlugins;
                            if (scanned >= total || scanned < 0 || total <= 0) {
                                if(pluginFragment.snackbar.isShown()) {
                                    pluginFragment.snackbar.dismiss();
                                    removeMessages(MSG_SHOW_LOADING);
                                }
                                break;
                            }
                            pluginFragment.snackbar.setText(context.getString(R.string.packages_scanned) + " " + String.format("%1$.1f", scanned / total * 100) + "% ");
                            sendEmptyMessageDelayed(MSG_SHOW_LOADING, 100);
                            break;
                        }
                        break;
                }
            }
        }
    }

    public final void recycle() {
        fragment = null;
    }

    public static final int PAUSE_AFTER_UPDATE = 2;
    static final int MSG_SHOW_ICON = 1;
    private static final int MSG_SHOW_LOADING = 3;

    public static final int PAUSE_INTERVAL = 3000;
}
