/*
 * Holds the views for one emoji style in the list. For the system style item, it swaps the preview
 * image for a grid of sample emoji, keeping only candidates this device can draw. It shows a check
 * mark or a state icon depending on whether the item is selected or loaded. When a selected item
 * is bound with its fragment, it reveals a second preview by animating that image's clip width
 * while fading in an overlay. When the animation ends, CheckoutAnimatorListener opens checkout.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.emojitips.views.EmojiCatalog;
import com.selvirel.emojitips.views.EmojiPanel;

public final class EmojiStyleViewHolder extends PluginViewHolder {

    /**
     * Candidate emoji as hex codes, tried in this order for the grid; entries with a comma hold
     * several codes and are converted by EmojiPanel.hexToEmojiString.
     */
    static final String[] emojiCodes = {
        "1f60d",
        "1f602",
        "1f61c",
        "1f61e",
        "1f60a",
        "1f426",
        "1f437",
        "1f42e",
        "1f436",
        "1f431",
        "1f385",
        "1f385,1f3fb",
        "1f385,1f3fd",
        "1f385,1f3fe",
        "1f385,1f3ff",
        "1f34f",
        "1f349",
        "1f354",
        "26bd",
        "26be"
    };

    View emojiGrid;
    View checkMark;
    View overlay;
    ImageView previewImage2;

    Paint paint = new Paint();
    Rect textBounds = new Rect();
    Rect tofuBounds = null;
    Rect referenceBounds = null;

    public EmojiStyleViewHolder(View rootView) {
        super(rootView);
        emojiGrid = rootView.findViewById(R.id.layout_emoji_grid);
        previewImage2 = (ImageView) rootView.findViewById(R.id.preview2);
        checkMark = rootView.findViewById(R.id.check_mark);
        overlay = rootView.findViewById(R.id.overlay);
        checkMark.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void bind(int position, PluginItem item) {
        super.bind(position, item);
        // Only the item whose key equals the package-prefixed system style key gets the sample
        // grid; every other item shows the preview image.
        if (TextUtils.equals(item.key, Setting.prefixWithPackage(pluginFragment.getContext(), "emojistyle_system_"))) {
            previewImage.setVisibility(View.GONE);
            emojiGrid.setVisibility(View.VISIBLE);
            ((TextView) emojiGrid.findViewById(R.id.emoji_text_old_phone)).setText("\uD83D\uDE00");
            // Fills the 15 cells; emojiCodeIndex is carried from cell to cell, so each cell gets
            // the next drawable candidate after the one before it.
            for (int i = 0, emojiCodeIndex = 0; i < 15; ++i) {
                String emoji = "\uD83D\uDE00";
                TextView emojiText = (TextView) emojiGrid.findViewById(R.id.emoji_text_old_phone_0 + i);
                // A tag means the cell was filled in an earlier bind, so the cell keeps its text
                // and uses up only one candidate index.
                if (emojiText.getTag() != null) {
                    emojiCodeIndex += 1;
                    continue;
                }
                // Advance to the next sample emoji that this device can render.
                for (; emojiCodeIndex < emojiCodes.length; ++emojiCodeIndex) {
                    emoji = EmojiPanel.hexToEmojiString(emojiCodes[emojiCodeIndex]);
                    boolean emojiAvailable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        emojiAvailable = paint.hasGlyph(emoji);
                    } else {
                        // Without Paint.hasGlyph, detect missing glyphs from text bounds and widths.
                        if (tofuBounds == null) {
                            // Bounds of one fixed code point are measured once and cached; any
                            // emoji whose bounds equal them is treated as unavailable.
                            tofuBounds = new Rect();
                            measureTextBounds(EmojiCatalog.codePointsToString(0x124AB), tofuBounds);
                        }
                        if (referenceBounds == null) {
                            String reference = EmojiCatalog.codePointsToString(0x1F427);
                            referenceBounds = new Rect();
                            measureTextBounds(reference, referenceBounds);
                        }
                        Rect bounds = measureTextBounds(emoji, textBounds);
                        float measuredWidth = paint.measureText(emoji);
                        if (!(measuredWidth > 0 && bounds.height() > 0)) {
                            emojiAvailable = false;
                        } else if (bounds.equals(tofuBounds)) {
                            emojiAvailable = false;
                        } else {
                            int codePointsCount = Character.codePointCount(emoji, 0, emoji.length());
                            if (codePointsCount > 1) {
                                float limitRatio = 1.25f;
                                // A sequence wider than 1.25 times the reference width is
                                // rejected: with a reference of 100, a width of 130 fails and 120
                                // passes.
                                if (measuredWidth > referenceBounds.width() * limitRatio) {
                                    emojiAvailable = false;
                                } else {
                                    int startIndex = 0;
                                    int endIndex;
                                    float sumOfCodePointsWidths = 0.0f;
                                    for (int i2 = 0; i2 < codePointsCount; ++i2, startIndex = endIndex) {
                                        endIndex = Character.offsetByCodePoints(emoji, startIndex, 1);
                                        sumOfCodePointsWidths += paint.measureText(emoji, startIndex, endIndex);
                                    }
                                    float widthThreshold = 0.1f;
                                    // A whole string within 10% of the sum of its separately
                                    // measured parts is treated as drawn piece by piece. For width
                                    // 100, parts summing to 105 differ by 5, which is under 10, so
                                    // it is rejected; parts summing to 200 pass.
                                    if (Math.abs(sumOfCodePointsWidths - measuredWidth) < measuredWidth * widthThreshold) {
                                        emojiAvailable = false;
                                    } else {
                                        emojiAvailable = true;
                                    }
                                }
                            } else {
                                emojiAvailable = true;
                            }
                        }
                    }
                    if (emojiAvailable) {
                        break;
                    }
                }
                // Steps past the chosen candidate. If the search ran out, the index was already
                // emojiCodes.length and now exceeds it, so the cell falls back to the default
                // string. A match on the last candidate leaves the index equal to the length and
                // keeps that emoji.
                emojiCodeIndex += 1;
                if (emojiCodeIndex > emojiCodes.length) {
                    emoji = "\uD83D\uDE00";
                }
                emojiText.setText(emoji);
                emojiText.setTag(new Object());
            }
        } else {
            previewImage.setVisibility(View.VISIBLE);
            emojiGrid.setVisibility(View.GONE);
        }

        // A selected item shows only the check mark; otherwise the state icon stays visible only
        // until the item is loaded.
        if (item.selected) {
            checkMark.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.INVISIBLE);
        } else {
            checkMark.setVisibility(View.INVISIBLE);
            if (item.loaded) {
                stateIcon.setVisibility(View.INVISIBLE);
            } else {
                stateIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void bindWithFragment(int position, PluginItem item, final PluginFragment fragment) {
        super.bindWithFragment(position, item, fragment);
        if (item.selected) {
            setUsingViewBounds(1);
            // ObjectAnimator calls setUsingViewBounds through the property name, with values from
            // 1 up to the image's current width, over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(EmojiStyleViewHolder.this, "usingViewBounds", 1, previewImage2.getWidth());
            animator.setDuration(500);
            animator.start();
            animator.addListener(new CheckoutAnimatorListener(EmojiStyleViewHolder.this, fragment));
            overlay.setAlpha(0f);

            ObjectAnimator overlayAlphaAnim = ObjectAnimator.ofFloat(overlay, "alpha", 0f, 0.8f);
            overlayAlphaAnim.setDuration(500);
            overlayAlphaAnim.start();
        }
    }

    /**
     * Setter for the animated property: clips the second preview to its leftmost usingViewBounds
     * pixels at full height. Clip bounds need API 18, so on older devices this does nothing.
     */
    public final void setUsingViewBounds(int usingViewBounds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            previewImage2.setClipBounds(new Rect(0, 0, usingViewBounds, previewImage2.getHeight()));
        }
    }

    /**
     * Writes the paint's bounds for the text into the given rect and returns that same rect, so
     * the shared textBounds is overwritten on each call.
     */
    private Rect measureTextBounds(String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
