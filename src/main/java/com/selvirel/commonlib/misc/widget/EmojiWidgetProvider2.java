/*
 * Widget provider whose widgets share and animate the four-frame heartEyesState.
 */
package com.selvirel.commonlib.misc.widget;

public class EmojiWidgetProvider2 extends EmojiWidgetProvider {
	@Override
	final AnimationState getAnimationState() {
		return heartEyesState;
	}
}
