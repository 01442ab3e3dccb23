/*
 * Widget provider whose widgets share and animate the four-frame sleepingState.
 */
package com.selvirel.commonlib.misc.widget;

public class EmojiWidgetProvider3 extends EmojiWidgetProvider {
	@Override
	final AnimationState getAnimationState() {
		return sleepingState;
	}
}
