/*
 * Widget provider whose widgets share and animate the two-frame dizzyState.
 */
package com.selvirel.commonlib.misc.widget;

public class EmojiWidgetProvider1 extends EmojiWidgetProvider {
	@Override
	final AnimationState getAnimationState() {
		return dizzyState;
	}
}
