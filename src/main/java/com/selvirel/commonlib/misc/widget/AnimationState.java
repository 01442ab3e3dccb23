package com.selvirel.commonlib.misc.widget;

final class AnimationState {
	AnimationState(int imageResId, int frameCount) {
		this.imageResId = imageResId;
		this.frameCount = frameCount;
	}

	/** Set while the frames advance; cleared while the last frame is held */
	boolean holdingFrame = true;
	/** The current frame index */
	int frameIndex = 0;
	/** Time at which the current animation hold started */
	long holdStartTime = 0;
	/** if the widget is enabled */
	boolean enabled = false;
	final int imageResId;
	/**
	 * Number of consecutive frame drawables from imageResId; must be nonzero since it is a
	 * modulus.
	 */
	final int frameCount;
}
