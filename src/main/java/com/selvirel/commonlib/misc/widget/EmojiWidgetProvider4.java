/*
 * Widget provider whose widgets share and animate the four-frame winkState.
 */
package com.selvirel.commonlib.misc.widget;

public class EmojiWidgetProvider4 extends EmojiWidgetProvider {
	@Override
	final AnimationState getAnimationState() {
		return winkState;
	}
}
