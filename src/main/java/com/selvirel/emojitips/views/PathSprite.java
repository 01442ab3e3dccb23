/*
 * Sprite drawn as its path with the passed paint; the base alpha step is skipped.
 */
package com.selvirel.emojitips.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PathSprite extends Sprite{
	Path path;
	@Override
	public void draw(Canvas c, Paint mPaint)
	{
		c.drawPath(path, mPaint);
	}
}
