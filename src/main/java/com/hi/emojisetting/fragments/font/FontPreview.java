/*
 * Render request input: font path, or typeface when path empty.
 */
package com.hi.emojisetting.fragments.font;

import android.graphics.Typeface;

final class FontPreview {
	String fontPath;
	Typeface typeface;
}
