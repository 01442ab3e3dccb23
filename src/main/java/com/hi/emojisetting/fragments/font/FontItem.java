/*
 * Plugin item carrying a font file path and built-in typeface.
 */
package com.hi.emojisetting.fragments.font;

import android.graphics.Typeface;

import com.hi.emojisetting.fragments.plugin.PluginItem;

public class FontItem extends PluginItem {
	
	String fontPath = null;
	Typeface typeface = null;
	
}
